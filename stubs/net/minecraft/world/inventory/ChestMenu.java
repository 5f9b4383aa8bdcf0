// Stand-in for Minecraft's chest menu: the chest's rows of slots, then the player's 36 inventory slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {

    public ChestMenu(MenuType type, int containerId, Inventory playerInventory, Container container, int rows) {
        for (int i = 0; i < rows * 9; i++) addSlot(container, i);
        for (int i = 0; i < playerInventory.getContainerSize(); i++) addSlot(playerInventory, i);
    }

    /** Shift-clicks are not sent by this server's console: nothing moves. */
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override public boolean stillValid(Player player) { return true; }
}
