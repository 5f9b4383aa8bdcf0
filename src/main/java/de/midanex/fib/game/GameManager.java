/*
 * Runs a timed item hunt: startGame needs at least one active team, rebuilds the item pool, draws
 * one challenge per team, announces them and hands out skip items. tick is meant to run once per
 * server tick: it counts the timer down, keeps each online team player's slot-8 skip barrier and
 * action bar current, and completes challenges whose item any online member carries. At zero the
 * round ends and ranks are set. activeItems holds the item of every current challenge and is
 * passed to each draw. State moves from LOBBY to RUNNING to ENDED, and stopGame returns to LOBBY.
 */
package de.midanex.fib.game;

import de.midanex.fib.gui.GuiItems;
import de.midanex.fib.team.FibTeam;
import de.midanex.fib.team.TeamManager;
import de.midanex.fib.util.ChatUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class GameManager {

    private final MinecraftServer server;
    private final TeamManager teamManager;
    private final GameConfig config;
    private final ItemPool itemPool;

    private GameState state = GameState.LOBBY;
    /**
     * Counts server ticks at 20 per second.
     */
    private int ticksLeft = 0;

    /**
     * Items of all teams' current challenges; every draw receives it, and it is updated on each
     * completion or skip.
     */
    private final Set<Item> activeItems = new HashSet<>();

    public GameManager(MinecraftServer server, TeamManager teamManager) {
        this.server = server;
        this.teamManager = teamManager;
        this.config = new GameConfig(server);
        this.itemPool = new ItemPool(config);
    }

    public GameState getState() { return state; }
    public GameConfig getConfig() { return config; }
    public ItemPool getItemPool() { return itemPool; }
    public int getTicksLeft() { return ticksLeft; }
    /**
     * Integer division truncates, so 59 ticks shows 2 seconds.
     */
    public int getSecondsLeft() { return Math.max(0, ticksLeft / 20); }
    public boolean isRunning() { return state == GameState.RUNNING; }
    public boolean isLobby() { return state == GameState.LOBBY; }

    public boolean startGame(CommandSourceStack source) {
        List<FibTeam> active = teamManager.getActiveTeams();
        // With no active teams the state is left unchanged; source may be null, in which case no
        // feedback is sent.
        if (active.isEmpty()) {
            if (source != null)
                source.sendFailure(ChatUtil.prefix(
                        "§cNo active FIB teams with players. Use §e/fadmin team create§c and §e/fadmin team add <id> <player>§c, or §e/fibteam join <id>§c."));
            return false;
        }

        // Only a notice; the round always runs in the current world.
        if (config.createGameWorldOnStart) {
            createGameWorldNotice(source);
        }

        state = GameState.RUNNING;
        // e.g. 600 challenge seconds gives 12000 ticks.
        ticksLeft = config.challengeSeconds * 20;
        activeItems.clear();
        itemPool.rebuild();

        // Each draw sees the items drawn for earlier teams in this loop, because each is added to
        // activeItems right away.
        for (FibTeam team : active) {
            team.resetRound(config.maxSkips);
            ItemStack challenge = itemPool.drawSingle(activeItems);
            team.setCurrentChallenge(challenge);
            activeItems.add(challenge.getItem());
        }

        broadcastAll(ChatUtil.header("§aForce Item Battle §7— §aSTART!"));
        broadcastAll(ChatUtil.prefix("§7Duration: §e" + config.formatDuration()
                + " §7| Skips per team: §e" + config.maxSkips));

        for (FibTeam team : active) {
            String itemName = ChatUtil.itemName(team.getCurrentChallenge());
            broadcastTeam(team, ChatUtil.prefix(
                    team.getColoredName() + " §7must find: §f" + itemName));
        }

        // Runs after resetRound has restored each team's skips, since giveSkipItem checks skips
        // left.
        for (ServerPlayer p : getActivePlayers()) {
            giveSkipItem(p);
        }

        return true;
    }

    public void stopGame(CommandSourceStack source) {
        // An ENDED round also returns to LOBBY here; calling it in the lobby does nothing and
        // sends no message.
        if (state == GameState.LOBBY) return;
        state = GameState.LOBBY;
        ticksLeft = 0;

        // Every online player is checked, but only slot 8, unlike removeSkipItemsFromInventory.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            removeSkipItem(p);
        }

        broadcastAll(ChatUtil.prefix("§cGame stopped."));
    }

    public void restartGame(CommandSourceStack source) {
        stopGame(source);
        // If startGame finds no active teams, the game stays in the lobby after the stop.
        startGame(source);
    }

    public void tick() {
        if (state != GameState.RUNNING) return;

        // The decrement comes first, so a 12000-tick round first refreshes tab names when
        // ticksLeft reaches 11980.
        ticksLeft--;

        boolean everySecond = (ticksLeft % 20 == 0);

        for (ServerPlayer player : getActivePlayers()) {
            ensureSkipItem(player);
            sendActionBar(player);
            if (everySecond)
                updateTabName(player);
        }

        // The round ends before the item checks below, so an item gained on the final tick is not
        // scored.
        if (ticksLeft <= 0) {
            endRound();
            return;
        }

        // A completed team gets its next item at once; that item is checked no earlier than the
        // next tick, so at most one completion per team per tick.
        for (FibTeam team : teamManager.getActiveTeams()) {
            if (!team.hasChallenge()) continue;
            if (teamHasItem(team)) completeChallenge(team);
        }
    }

    /**
     * Scans every slot of each online member; any non-empty stack of the required item counts, and
     * nothing is taken from the inventory.
     */
    private boolean teamHasItem(FibTeam team) {
        Item required = team.getCurrentChallenge().getItem();

        for (ServerPlayer player : getOnlineMembersOf(team)) {
            for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                ItemStack stack = player.getInventory().getItem(slot);
                if (!stack.isEmpty() && stack.getItem() == required) return true;
            }
        }

        return false;
    }

    public void completeChallenge(FibTeam team) {
        team.addScore(1);

        String itemName = ChatUtil.itemName(team.getCurrentChallenge());

        broadcastAll(Component.literal(
                team.getColoredName() + " §acollected §f" + itemName
                        + " §a✔  §7(Score: §e" + team.getScore() + "§7)"));

        // The next item is drawn while the finished item is still in activeItems, and that item is
        // removed only afterwards.
        ItemStack next = itemPool.drawSingle(activeItems);

        activeItems.remove(team.getCurrentChallenge().getItem());
        team.setCurrentChallenge(next);
        activeItems.add(next.getItem());

        broadcastTeam(team, Component.literal(
                "§7Next item: §f" + ChatUtil.itemName(next)));
    }

    public boolean useSkip(ServerPlayer player) {
        Optional<FibTeam> opt = teamManager.getTeamOf(player);
        if (opt.isEmpty()) {
            player.sendSystemMessage(ChatUtil.prefix("§cYou are not in a FIB team!"));
            return false;
        }

        FibTeam team = opt.get();
        if (!team.hasChallenge()) {
            player.sendSystemMessage(ChatUtil.prefix("§cNo active challenge!"));
            return false;
        }

        // A false result means no skip was spent.
        if (!team.useSkip()) {
            player.sendSystemMessage(ChatUtil.prefix("§cNo skips left!"));
            return false;
        }

        String old = ChatUtil.itemName(team.getCurrentChallenge());

        // One copy goes to the first online member; nothing is given if no member is online.
        if (config.giveSkippedItem)
            giveItemToTeam(team, team.getCurrentChallenge());

        ItemStack next = itemPool.drawSingle(activeItems);

        activeItems.remove(team.getCurrentChallenge().getItem());
        team.setCurrentChallenge(next);
        activeItems.add(next.getItem());

        broadcastTeam(team, Component.literal(
                team.getColoredName() + " §6used a skip! §7" + old + " §7→ §f"
                        + ChatUtil.itemName(next) + "  §7(§e" + team.getSkipsLeft() + "§7 skips left)"));

        return true;
    }

    private void endRound() {
        // ENDED stops tick from doing anything; stopGame later returns the state to LOBBY.
        state = GameState.ENDED;

        List<FibTeam> ranked = new ArrayList<>(teamManager.getActiveTeams());
        // The sort is stable, so ties keep getActiveTeams order but still get distinct ranks;
        // scores 5, 3, 3 become ranks 1, 2, 3.
        ranked.sort(Comparator.comparingInt(FibTeam::getScore).reversed());
        for (int i = 0; i < ranked.size(); i++)
            ranked.get(i).setFinalRank(i + 1);

        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            removeSkipItem(p);
        }

        broadcastAll(ChatUtil.header("§cTime is up!"));
        broadcastAll(ChatUtil.prefix("§7Run §e/fadmin reveal §7to show the animated results."));
    }

    public void giveSkipItem(ServerPlayer player) {
        // Clearing every slot first keeps at most one skip barrier in the inventory.
        removeSkipItemsFromInventory(player);

        // Players outside a team count as 0 skips and get no barrier.
        if (teamManager.getTeamOf(player)
                .map(FibTeam::getSkipsLeft)
                .orElse(0) <= 0) {
            syncInventory(player);
            return;
        }

        ItemStack skip = new ItemStack(Items.BARRIER);
        GuiItems.name(skip, "§cSkip / Joker §7(Right-click to skip)");
        // The stack in slot 8, the last hotbar slot, is read before the barrier goes in and is
        // then put back elsewhere, so it cannot land in slot 8 again.
        ItemStack displaced = player.getInventory().getItem(8);
        player.getInventory().setItem(8, skip);
        player.getInventory().placeItemBackInInventory(displaced);
        syncInventory(player);
    }

    public void removeSkipItem(ServerPlayer player) {
        ItemStack slot8 = player.getInventory().getItem(8);
        if (isSkipItem(slot8)) {
            player.getInventory().setItem(8, ItemStack.EMPTY);
            syncInventory(player);
        }
    }

    public void ensureSkipItem(ServerPlayer player) {
        if (!isRunning()) return;

        Optional<FibTeam> team = teamManager.getTeamOf(player);
        if (team.isEmpty()) return;

        if (team.get().getSkipsLeft() <= 0) {
            removeSkipItemsFromInventory(player);
            return;
        }

        // Only slot 8 counts; a barrier moved elsewhere is cleared and reissued into slot 8 on the
        // next tick.
        if (!isSkipItem(player.getInventory().getItem(8))) {
            giveSkipItem(player);
        }
    }

    public void onPlayerRespawn(ServerPlayer player) {
        removeSkipItemsFromInventory(player);
        // Players outside a team only lose their skip barriers.
        if (teamManager.getTeamOf(player).isPresent()) {
            giveSkipItem(player);
        }
    }

    private void removeSkipItemsFromInventory(ServerPlayer player) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (isSkipItem(player.getInventory().getItem(slot))) {
                player.getInventory().setItem(slot, ItemStack.EMPTY);
            }
        }
        syncInventory(player);
    }

    public boolean isSkipItem(ItemStack stack) {
        if (stack.isEmpty() || stack.getItem() != Items.BARRIER) return false;

        Component customName = stack.get(DataComponents.CUSTOM_NAME);
        // A skip item is any barrier whose custom name contains "Skip / Joker", as set in
        // giveSkipItem.
        return customName != null && customName.getString().contains("Skip / Joker");
    }

    private void sendActionBar(ServerPlayer player) {
        Optional<FibTeam> opt = teamManager.getTeamOf(player);

        String text;
        if (opt.isEmpty()) {
            text = "§7You are not in a team";
        } else {
            FibTeam team = opt.get();
            String item = team.hasChallenge() ? ChatUtil.itemName(team.getCurrentChallenge()) : "§7none";
            String time = ChatUtil.formatTime(getSecondsLeft());
            // Plural unless exactly one: "1 skip", "0 skips".
            String skips = team.getSkipsLeft() + " skip" + (team.getSkipsLeft() == 1 ? "" : "s");

            text = "§f" + item + "  §8|  §b" + time + "  §8|  §c" + skips;
        }

        // The true flag sends the text to the action bar instead of chat.
        player.sendSystemMessage(Component.literal(text), true);
    }

    public void updateTabName(ServerPlayer player) {
        // Styled by Forge tab event
        player.refreshTabListName();
    }

    private List<ServerPlayer> getActivePlayers() {
        List<ServerPlayer> list = new ArrayList<>();
        for (FibTeam team : teamManager.getActiveTeams())
            list.addAll(getOnlineMembersOf(team));
        return list;
    }

    public List<ServerPlayer> getOnlineMembersOf(FibTeam team) {
        List<ServerPlayer> list = new ArrayList<>();
        for (UUID uuid : team.getMembers()) {
            // getPlayer gives null for offline members, who are skipped.
            ServerPlayer p = server.getPlayerList().getPlayer(uuid);
            if (p != null) list.add(p);
        }
        return list;
    }

    private void broadcastAll(Component msg) {
        server.getPlayerList().broadcastSystemMessage(msg, false);
    }

    private void broadcastTeam(FibTeam team, Component msg) {
        for (ServerPlayer p : getOnlineMembersOf(team))
            p.sendSystemMessage(msg);
    }

    private void syncInventory(ServerPlayer player) {
        // Marking the inventory changed and broadcasting the open menu's changes sends the edited
        // slots to the client.
        player.getInventory().setChanged();
        player.containerMenu.broadcastChanges();
    }

    private void giveItemToTeam(FibTeam team, ItemStack stack) {
        List<ServerPlayer> players = getOnlineMembersOf(team);
        if (!players.isEmpty())
            players.get(0).addItem(stack.copyWithCount(1));
    }

    /**
     * No world is ever created; the notice goes to the command source, or to all players when
     * source is null.
     */
    private void createGameWorldNotice(CommandSourceStack source) {
        Component message = Component
                .literal("§ecreateGameWorldOnStart is enabled, but Forge cannot safely create a full playable overworld at runtime here. Using the current world.");

        if (source != null) {
            source.sendSuccess(() -> message, false);
        } else {
            broadcastAll(message);
        }
    }

}
