// Stand-in for Minecraft's command source: who runs a command, with what permissions, and where replies go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack {

    private final MinecraftServer server;
    private final ServerPlayer player;   // null for the console
    private final String name;
    private final PermissionSet permissions;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, String name, PermissionSet permissions) {
        this.server = server;
        this.player = player;
        this.name = name;
        this.permissions = permissions;
    }

    public MinecraftServer getServer() { return server; }
    public PermissionSet permissions() { return permissions; }
    public boolean isPlayer() { return player != null; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * broadcastToOps is ignored and the message is only logged, unlike Minecraft, which also
     * relays it to online operators when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        server.log("[" + name + "] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        server.log("[" + name + "] failed: " + message.getString());
    }
}
