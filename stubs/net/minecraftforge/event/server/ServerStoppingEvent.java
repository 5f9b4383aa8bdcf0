// Stand-in for Minecraft Forge: posted when the server stops.
package net.minecraftforge.event.server;

/**
 * Unlike Forge's, carries no server.
 */
public class ServerStoppingEvent {}
