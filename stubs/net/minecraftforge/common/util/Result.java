// Stand-in for Minecraft Forge: whether an event allows, denies or leaves an action alone.
package net.minecraftforge.common.util;

public enum Result {
    ALLOW,
    DEFAULT,
    DENY
}
