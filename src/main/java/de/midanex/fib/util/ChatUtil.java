package de.midanex.fib.util;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Helpers for formatting chat messages.
 */
public final class ChatUtil {

    /**
     * The § character starts a Minecraft colour or format code.
     */
    private static final String PREFIX = "§8[§6FIB§8] ";
    private ChatUtil() {}

    /** Prepend the "[FIB]" prefix to a formatted string. */
    public static Component prefix(String msg) {
        return Component.literal(PREFIX + msg);
    }

    /** Create a section header. */
    public static Component header(String msg) {
        // The §m code strikes through the spaces to draw rules, and §r resets formatting.
        return Component.literal("§8§m          §r " + msg + " §8§m          §r");
    }

    /** Format an item name for chat. */
    public static String itemName(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return "§7none";
        return stack.getHoverName().getString();
    }

    /** Format a time in seconds as M:SS; negative values count as 0. */
    public static String formatTime(int seconds) {
        if (seconds < 0) seconds = 0;
        // For example, 125 seconds becomes 2:05.
        int m = seconds / 60;
        int s = seconds % 60;
        return String.format("§b%d§7:§b%02d", m, s);
    }

    /** Coloured rank label: 1st, 2nd, 3rd, otherwise the number with "th". */
    public static String rankString(int rank) {
        return switch (rank) {
            case 1  -> "§6§l1st";
            case 2  -> "§7§l2nd";
            case 3  -> "§c§l3rd";
            // Zero, negative numbers and anything above 3 fall through to here.
            default -> "§8" + rank + "th";
        };
    }
}
