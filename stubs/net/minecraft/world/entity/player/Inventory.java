// Stand-in for Minecraft's player inventory: 36 slots, 0 to 8 the hotbar.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {

    private final Player player;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    /** Adds to a stack of the same item, else to the first empty slot; false when full. */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < getContainerSize(); slot++) {
            ItemStack here = getItem(slot);
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                // Grows past the maximum stack size, unlike Minecraft, which caps it.
                here.grow(stack.getCount());
                return true;
            }
        }
        for (int slot = 0; slot < getContainerSize(); slot++) {
            if (getItem(slot).isEmpty()) {
                setItem(slot, stack);
                return true;
            }
        }
        return false;
    }

    /** Puts the stack back into the inventory; what finds no room the player drops. */
    public void placeItemBackInInventory(ItemStack stack) {
        if (!stack.isEmpty() && !add(stack)) player.drop(stack, false);
    }
}
