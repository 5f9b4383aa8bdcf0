// Stand-in for Minecraft's menu types: the chest sizes the mod opens.
package net.minecraft.world.inventory;

public final class MenuType {

    public static final MenuType GENERIC_9x3 = new MenuType();
    public static final MenuType GENERIC_9x6 = new MenuType();

    private MenuType() {}
}
