// Stand-in for Minecraft's permissions: one permission, held from an operator level up.
package net.minecraft.server.permissions;

public record Permission(int level) {}
