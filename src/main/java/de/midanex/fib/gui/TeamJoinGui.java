/*
 * Lets a player join or leave a team through a chest menu. open snapshots the player's current
 * team and all teams, lays one wool card per team into slots from 0 upward, and records which slot
 * holds which team id. It adds a leave button in the last slot when the player has a team. Clicks
 * never move items; they are routed through that slot map to TeamManager, subject to the team-lock
 * check, and every completed action closes the menu.
 */
package de.midanex.fib.gui;

import de.midanex.fib.game.GameConfig;
import de.midanex.fib.game.GameManager;
import de.midanex.fib.team.FibTeam;
import de.midanex.fib.team.TeamManager;
import de.midanex.fib.util.ChatUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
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

public class TeamJoinGui {

    public static void open(ServerPlayer player, GameManager game, TeamManager teams) {
        GameConfig cfg = game.getConfig();
        // Captured at open time; the menu is not rebuilt if membership changes while it is open.
        Optional<FibTeam> currentTeam = teams.getTeamOf(player);
        Collection<FibTeam> all = teams.getAllTeams();

        SimpleContainer container = new SimpleContainer(54);
        ItemStack pane = new ItemStack(Items.GRAY_STAINED_GLASS_PANE);
        GuiItems.name(pane, " ");
        for (int i = 0; i < 54; i++) container.setItem(i, pane.copy());

        Map<Integer, Integer> slotToTeam = new HashMap<>();

        int slot = 0;
        for (FibTeam team : all) {
            // Slot 53 is reserved for the leave button, so at most 53 teams (slots 0 to 52) get a
            // card.
            if (slot >= 53) break;
            // Teams are compared by id, so the highlight does not depend on object identity.
            boolean isMine = currentTeam.map(t -> t.getId() == team.getId()).orElse(false);

            ItemStack card = new ItemStack(isMine ? Items.LIME_WOOL : Items.WHITE_WOOL);
            GuiItems.namedLore(
                    card,
                    team.getColoredName() + (isMine ? " §a◀ Your Team" : ""),
                    "§7Members: §e" + team.getMembers().size(),
                    isMine ? "§7Click to re-join" : "§eClick to join"
            );

            container.setItem(slot, card);
            slotToTeam.put(slot, team.getId());
            slot++;
        }

        if (currentTeam.isPresent()) {
            ItemStack leaveItem = new ItemStack(Items.RED_WOOL);
            GuiItems.name(leaveItem, "§cLeave Team");
            container.setItem(53, leaveItem);
        }

        player.openMenu(new MenuProvider() {
            @Override public Component getDisplayName() {
                return Component.literal("§8FIB — Join a Team");
            }
            @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new ChestMenu(MenuType.GENERIC_9x6, id, inv, container, 6) {
                    @Override public boolean stillValid(Player pl) { return true; }
                    @Override public void clicked(int clickSlot, int button, ClickType type, Player clicking) {
                        if (!(clicking instanceof ServerPlayer sp)) return;

                        // Checked before anything else, so while the lock is on and the game runs,
                        // a click anywhere, even on a pane, sends the message and closes the menu.
                        if (cfg.teamLock && game.isRunning()) {
                            sp.sendSystemMessage(ChatUtil.prefix("§cTeam lock is enabled - cannot change teams mid-game!"));
                            sp.closeContainer();
                            return;
                        }

                        // The currentTeam check matters because slot 53 holds only a pane when the
                        // player had no team.
                        if (clickSlot == 53 && currentTeam.isPresent()) {
                            teams.leaveTeam(sp.getUUID());
                            sp.sendSystemMessage(ChatUtil.prefix("§7You left your FIB team."));
                            sp.closeContainer();
                            return;
                        }

                        Integer teamId = slotToTeam.get(clickSlot);
                        // Panes, unused slots and player-inventory slots have no mapping and are
                        // ignored without closing the menu.
                        if (teamId == null) return;
                        // Clicking one's own team joins it again; the confirmation is sent only if
                        // getTeam still finds the id.
                        teams.joinTeam(sp.getUUID(), teamId);
                        teams.getTeam(teamId).ifPresent(t ->
                                sp.sendSystemMessage(ChatUtil.prefix("§aJoined " + t.getColoredName() + "§a.")));
                        sp.closeContainer();
                    }
                    @Override public ItemStack quickMoveStack(Player pl, int index) { return ItemStack.EMPTY; }
                };
            }
        });
    }
}
