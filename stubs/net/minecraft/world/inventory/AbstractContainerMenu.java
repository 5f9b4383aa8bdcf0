// Stand-in for Minecraft's container menu: slots over containers and the stack on the cursor.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {

    /** One slot of the menu: a slot of one of its containers. */
    public record Slot(Container container, int index) {
        public ItemStack getItem() { return container.getItem(index); }
    }

    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected void addSlot(Container container, int index) {
        slots.add(new Slot(container, index));
    }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    /** A PICKUP click puts the carried stack onto the slot (merging a like stack) and picks up what was there. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        if (!carried.isEmpty() && !inSlot.isEmpty() && ItemStack.isSameItemSameComponents(carried, inSlot)) {
            inSlot.grow(carried.getCount());
            carried = ItemStack.EMPTY;
        } else {
            slot.container().setItem(slot.index(), carried);
            carried = inSlot;
        }
        slot.container().setChanged();
    }

    /** Sends changed slots to the client; this server has none. */
    public void broadcastChanges() {}

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);
}
