// Stand-in for Minecraft's item data components: the key of one kind of data on an item stack.
package net.minecraft.core.component;

public final class DataComponentType<T> {

    private final String name;

    DataComponentType(String name) {
        this.name = name;
    }

    @Override public String toString() { return name; }
}
