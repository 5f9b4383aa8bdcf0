// Stand-in for Minecraft's permissions: the ones the mod checks.
package net.minecraft.server.permissions;

public final class Permissions {

    /** Game masters: operators (level 2 and up) and the console. */
    public static final Permission COMMANDS_GAMEMASTER = new Permission(2);

    private Permissions() {}
}
