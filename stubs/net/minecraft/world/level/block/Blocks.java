// Stand-in for Minecraft's block list: the blocks the mod names.
package net.minecraft.world.level.block;

public final class Blocks {

    public static final Block AIR = new Block("air");
    public static final Block BARRIER = new Block("barrier");

    private Blocks() {}
}
