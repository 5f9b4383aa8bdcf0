// Stand-in for Minecraft's block state: which block stands at a position.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {

    public boolean is(Block other) { return block == other; }
}
