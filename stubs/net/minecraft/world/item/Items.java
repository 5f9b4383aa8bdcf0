// Stand-in for Minecraft's item list: the items the mod names, each registered under minecraft:ID.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {

    public static final Item AIR = register("air", null);
    public static final Item BEDROCK = register("bedrock", null);
    /**
     * Only BARRIER is registered with a block, so only it can be placed by use on a block; in
     * Minecraft chests, hoppers, grass, wool, command blocks and the other block items place their
     * blocks too.
     */
    public static final Item BARRIER = register("barrier", Blocks.BARRIER);
    public static final Item COMMAND_BLOCK = register("command_block", null);
    public static final Item CHAIN_COMMAND_BLOCK = register("chain_command_block", null);
    public static final Item REPEATING_COMMAND_BLOCK = register("repeating_command_block", null);
    public static final Item STRUCTURE_BLOCK = register("structure_block", null);
    public static final Item STRUCTURE_VOID = register("structure_void", null);
    public static final Item DEBUG_STICK = register("debug_stick", null);
    public static final Item JIGSAW = register("jigsaw", null);
    public static final Item LIGHT = register("light", null);
    public static final Item KNOWLEDGE_BOOK = register("knowledge_book", null);
    public static final Item BUNDLE = register("bundle", null);
    public static final Item GRAY_STAINED_GLASS_PANE = register("gray_stained_glass_pane", null);
    public static final Item RED_STAINED_GLASS_PANE = register("red_stained_glass_pane", null);
    public static final Item ORANGE_STAINED_GLASS_PANE = register("orange_stained_glass_pane", null);
    public static final Item LIME_STAINED_GLASS_PANE = register("lime_stained_glass_pane", null);
    public static final Item GREEN_STAINED_GLASS_PANE = register("green_stained_glass_pane", null);
    public static final Item GOLD_INGOT = register("gold_ingot", null);
    public static final Item IRON_INGOT = register("iron_ingot", null);
    public static final Item COPPER_INGOT = register("copper_ingot", null);
    public static final Item PAPER = register("paper", null);
    public static final Item BOOK = register("book", null);
    public static final Item CLOCK = register("clock", null);
    public static final Item ENDER_PEARL = register("ender_pearl", null);
    public static final Item CHEST = register("chest", null);
    public static final Item HOPPER = register("hopper", null);
    public static final Item IRON_BARS = register("iron_bars", null);
    public static final Item GRASS_BLOCK = register("grass_block", null);
    public static final Item LIME_DYE = register("lime_dye", null);
    public static final Item RED_DYE = register("red_dye", null);
    public static final Item YELLOW_DYE = register("yellow_dye", null);
    public static final Item LIME_WOOL = register("lime_wool", null);
    public static final Item WHITE_WOOL = register("white_wool", null);
    public static final Item RED_WOOL = register("red_wool", null);

    private Items() {}

    private static Item register(String id, Block block) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(id), new Item(id, block));
    }
}
