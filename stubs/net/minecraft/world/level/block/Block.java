// Stand-in for Minecraft's block type.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/**
 * toString gives the bare id, where Minecraft prints Block{namespace:id}.
 */
public class Block {

    private final String id;
    private final BlockState defaultState = new BlockState(this);

    public Block(String id) {
        this.id = id;
    }

    public BlockState defaultBlockState() { return defaultState; }

    @Override public String toString() { return id; }
}
