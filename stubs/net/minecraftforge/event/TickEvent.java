// Stand-in for Minecraft Forge: the server's tick events.
package net.minecraftforge.event;

public class TickEvent {

    public static class ServerTickEvent extends TickEvent {

        /** Posted at the end of each server tick. */
        public static class Post extends ServerTickEvent {}
    }
}
