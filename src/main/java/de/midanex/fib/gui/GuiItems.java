/*
 * Sets a literal display name and lore lines on a Minecraft ItemStack through data components,
 * changing the given stack and returning it so calls can chain.
 */
package de.midanex.fib.gui;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

public final class GuiItems {

    private GuiItems() {}

    public static ItemStack name(ItemStack stack, String name) {
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }

    public static ItemStack lore(ItemStack stack, String... lines) {
        List<Component> loreLines = Arrays.stream(lines)
                .map(Component::literal)
                .map(component -> (Component) component)
                .toList();
        // Replaces any existing lore; with no lines the lore is empty.
        stack.set(DataComponents.LORE, new ItemLore(loreLines));
        return stack;
    }

    public static ItemStack namedLore(ItemStack stack, String name, String... lines) {
        return lore(name(stack, name), lines);
    }
}
