// Stand-in for Minecraft Forge: a player right-clicks with the item in hand.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.fml.LogicalSide;

/**
 * Carries no hand, position or face, unlike Forge's event, and keeps the stack it was given where
 * Forge reads it from the player's hand.
 */
public class PlayerInteractEvent extends PlayerEvent {

    private final ItemStack stack;
    private final LogicalSide side;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    public PlayerInteractEvent(Player player, ItemStack stack, LogicalSide side) {
        super(player);
        this.stack = stack;
        this.side = side;
    }

    public ItemStack getItemStack() { return stack; }
    /**
     * The side is what the constructor got, where Forge works it out from whether the player's
     * level is client-side.
     */
    public LogicalSide getSide() { return side; }
    public InteractionResult getCancellationResult() { return cancellationResult; }
    public void setCancellationResult(InteractionResult result) { this.cancellationResult = result; }

    /** Right-click in the air. */
    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player, ItemStack stack, LogicalSide side) { super(player, stack, side); }
    }

    /** Right-click on a block; DENY on the item keeps it from being used (placed). */
    public static class RightClickBlock extends PlayerInteractEvent {
        private Result useBlock = Result.DEFAULT;
        private Result useItem = Result.DEFAULT;

        public RightClickBlock(Player player, ItemStack stack, LogicalSide side) { super(player, stack, side); }

        public void setUseBlock(Result result) { this.useBlock = result; }
        public Result getUseItem() { return useItem; }
        public void setUseItem(Result result) { this.useItem = result; }
    }
}
