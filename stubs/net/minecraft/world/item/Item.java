// Stand-in for Minecraft's item type.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;

public class Item {

    private final Component name;
    private final Block block;

    /** id "gold_ingot" gives the name "Gold Ingot"; block is what the item places, or null. */
    public Item(String id, Block block) {
        this.name = Component.literal(Arrays.stream(id.split("_"))
                .map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1))
                .collect(Collectors.joining(" ")));
        this.block = block;
    }

    public Component getName() { return name; }
    public Block getBlock() { return block; }
}
