// Stand-in for Minecraft's player list: the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getName().getString().equals(name)).findFirst().orElse(null);
    }

    /** A player logs in: it is announced, the login event is posted, and its tab-list name worked out. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        broadcastSystemMessage(Component.literal(player.getName().getString() + " joined the game"), false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        player.refreshTabListName();
    }

    /** A chat message to everyone, or (overlay) each player's action bar. */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        if (overlay) players.forEach(p -> p.sendSystemMessage(message, true));
        else server.log("[all] " + message.getString());
    }
}
