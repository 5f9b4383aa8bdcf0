// Stand-in for Minecraft's player: name, offline-mode UUID, inventory and open menu.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends Entity {

    private final String name;
    private final UUID uuid;
    private final Inventory inventory = new Inventory(this);
    /** The menu of the player's own inventory, open when no other is. */
    public final AbstractContainerMenu inventoryMenu = new ChestMenu(null, 0, inventory, new SimpleContainer(0), 0);
    public AbstractContainerMenu containerMenu = inventoryMenu;

    public Player(String name) {
        this.name = name;
        // Always the offline-mode UUID; Minecraft's player takes its UUID from the game profile.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Component getName() { return Component.literal(name); }
    public UUID getUUID() { return uuid; }
    public Inventory getInventory() { return inventory; }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    /** Throws the stack on the ground. */
    public abstract void drop(ItemStack stack, boolean throwRandomly);
}
