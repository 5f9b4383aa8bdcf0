/*
 * Reveals the final team ranking to every online player, one team at a time from last place up to
 * first. start assigns missing ranks, builds the reveal order, creates the single instance and
 * registers it on the Forge event bus. onServerTick then counts down a pause, places one team card
 * into a 54-slot container shared by all viewers, reopens that menu for everyone and announces the
 * team in chat. After the last card and one more pause, finish broadcasts the full ranking,
 * unregisters the listener and clears the instance so another reveal can start.
 */
package de.midanex.fib.gui;

import de.midanex.fib.game.GameManager;
import de.midanex.fib.team.FibTeam;
import de.midanex.fib.team.TeamManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.EventListener;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

/**
 * Teams are revealed one-by-one with a 4-second pause between each.
 * Uses a SHARED container across all viewers (so all teams see the same reveal).
 */
public class RankingReveal {

    /**
     * 20 server ticks per second gives 80 ticks; the countdown reaches zero before the reveal tick
     * runs, so each step actually takes 81 ticks.
     */
    private static final int PAUSE_TICKS = 4 * 20;   // 4 seconds per reveal
    /**
     * Non-null exactly while a reveal runs; start refuses a second reveal and finish sets it back
     * to null.
     */
    private static RankingReveal instance = null;

    private final MinecraftServer server;
    private final List<FibTeam> revealOrder;         // final order, revealed bottom-up
    private final SimpleContainer sharedContainer;   // SAME for everyone

    private int revealIndex = 0;   // how many have been revealed so far
    /**
     * Starting at the full pause means the menu first opens showing only panes, and the first card
     * appears after one countdown.
     */
    private int waitTicks   = PAUSE_TICKS;  // start with a pause before first reveal

    private RankingReveal(MinecraftServer server, List<FibTeam> revealOrder) {
        this.server          = server;
        this.revealOrder     = revealOrder;
        this.sharedContainer = new SimpleContainer(54);
        fillBackground();
        openForAll();
    }

    public static boolean start(CommandSourceStack source, GameManager game, TeamManager teams) {
        if (instance != null){
            source.sendFailure(Component.literal("A reveal is already in progress!"));
            return false;
        }

        List<FibTeam> active = new ArrayList<>(teams.getActiveTeams());
        if (active.isEmpty()) {
            source.sendFailure(Component.literal("No active teams to reveal!"));
            return false;
        }

        // Ensure ranks are assigned
        active.sort(Comparator.comparingInt(FibTeam::getScore).reversed());
        // Scores are sorted highest first, so a team still at -1 gets its list position as rank:
        // scores 30, 20, 10 become ranks 1, 2, 3. Teams that already have a rank keep it, and the
        // stable sort leaves tied scores in getActiveTeams order.
        for (int i = 0; i < active.size(); i++) {
            if (active.get(i).getFinalRank() == -1) active.get(i).setFinalRank(i + 1);
        }
        // Reveal list is sorted by rank DESCENDING (e.g. 5th, 4th, 3rd, 2nd, 1st)
        active.sort(Comparator.comparingInt(FibTeam::getFinalRank).reversed());

        // The constructor already fills the container and opens the menu for everyone, before the
        // tick listener is registered.
        instance = new RankingReveal(source.getServer(), active);
        // The handle returned by register is kept in the static field so finish can unregister
        // exactly this listener.
        listeners = MinecraftForge.EVENT_BUS.register(instance);

        source.sendSuccess(() -> Component.literal("§e[FIB] ⚡ Reveal started!"), false);
        return true;
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent.Post event) {
        if (waitTicks > 0) {
            waitTicks--;
            return;
        }

        // Reached only after a pause, so the last card stays visible for a full pause. With 3
        // teams the sequence is pause, 3rd, pause, 2nd, pause, 1st, pause, finish.
        if (revealIndex >= revealOrder.size()) {
            finish();
            return;
        }

        // Reveal next team
        FibTeam team = revealOrder.get(revealIndex);
        revealIndex++;
        int displayRank = team.getFinalRank();

        placeTeamCard(team, displayRank);
        // Reopening replaces whatever menu each player has open and shows the reveal again to
        // anyone who closed it or joined late.
        openForAll(); // refresh for all viewers

        // Sound for all
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.playSound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 0.6f, 1.0f);
        }

        broadcast("§7#§f" + displayRank + " → " + team.getColoredName() +
                " §7— §e" + team.getScore() + " §7pts");

        // Pause before the next reveal, or before finishing after the last one
        waitTicks = PAUSE_TICKS;
    }

    private void finish() {
        broadcast("§a§l★ ══ FINAL RESULTS ══ ★");

        // Broadcast full ranking
        List<FibTeam> sorted = new ArrayList<>(revealOrder);
        // Ascending by rank, so the chat list starts with 1st, the reverse of the reveal order.
        sorted.sort(Comparator.comparingInt(FibTeam::getFinalRank));
        for (FibTeam t : sorted) {
            int r = t.getFinalRank();
            String medal = r == 1 ? "§6§l★" : r == 2 ? "§7§l✦" : r == 3 ? "§c§l✧" : "§8•";
            broadcast(medal + " §f#" + r + " " + t.getColoredName() + " §7— §e" + t.getScore() + " §7points");
        }

        // Resetting listeners and instance lets isActive report false and start accept a new
        // reveal.
        MinecraftForge.EVENT_BUS.unregister(listeners);
        listeners = List.of();
        instance = null;
    }

    private void fillBackground() {
        ItemStack pane = new ItemStack(Items.GRAY_STAINED_GLASS_PANE);
        GuiItems.name(pane, " ");
        // Each slot gets its own copy of the pane stack.
        for (int i = 0; i < 54; i++) sharedContainer.setItem(i, pane.copy());
    }

    private void placeTeamCard(FibTeam team, int rank) {
        // Map rank to a slot of the 6-row (54 slot) grid
        int slotIndex = rank - 1; // rank 1 gets slot 0, rank 2 gets slot 1, etc.
        // Rank 1 maps to slot 0, rank 9 to slot 8 (end of the top row) and rank 10 to slot 9.
        // Ranks below 1 or above 54 get no card but are still announced in chat.
        if (slotIndex < 0 || slotIndex >= 54) return;

        String medal = rank == 1 ? "§6§l★ 1st" : rank == 2 ? "§7§l✦ 2nd" : rank == 3 ? "§c§l✧ 3rd" : "§8#" + rank;
        ItemStack card = new ItemStack(rank == 1 ? Items.GOLD_INGOT : rank == 2 ? Items.IRON_INGOT :
                rank == 3 ? Items.COPPER_INGOT : Items.PAPER);
        GuiItems.namedLore(
                card,
                medal + " " + team.getColoredName(),
                "§eScore: §f" + team.getScore() + " points",
                "§7Members: §f" + team.getMembers().size()
        );
        sharedContainer.setItem(slotIndex, card);
    }

    /**
     * A new provider on each call, but always the same sharedContainer, so every viewer sees
     * identical contents.
     */
    private void openForAll() {
        MenuProvider provider = new MenuProvider() {
            @Override public Component getDisplayName() {
                return Component.literal("§8§l⚡ Force Item Battle — Results");
            }
            @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new ChestMenu(MenuType.GENERIC_9x6, id, inv, sharedContainer, 6) {
                    @Override public boolean stillValid(Player pl) { return true; }
                    // Clicks and shift-clicks are swallowed, so cards and panes cannot be taken
                    // out of the shared container.
                    @Override public void clicked(int slot, int button, ClickType type, Player pl) {}
                    @Override public ItemStack quickMoveStack(Player pl, int index) { return ItemStack.EMPTY; }
                };
            }
        };
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.openMenu(provider);
        }
    }

    private void broadcast(String msg) {
        server.getPlayerList().broadcastSystemMessage(Component.literal(msg), false);
    }

    public static boolean isActive() { return instance != null; }
    private static Collection<EventListener> listeners = List.of();
}
