/*
 * Shows a read-only chest listing every team with its members, score and current challenge item.
 * The container is filled once when open runs, so it is a snapshot that does not update while
 * viewed. Clicks and shift-clicks are ignored.
 */
package de.midanex.fib.gui;

import de.midanex.fib.game.GameManager;
import de.midanex.fib.team.FibTeam;
import de.midanex.fib.team.TeamManager;

import java.util.Collection;
import java.util.UUID;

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

public class TeamOverviewGui {

    public static void open(ServerPlayer player, GameManager game, TeamManager teams) {
        Collection<FibTeam> all = teams.getAllTeams();

        SimpleContainer container = new SimpleContainer(54);
        ItemStack pane = new ItemStack(Items.GRAY_STAINED_GLASS_PANE);
        GuiItems.name(pane, " ");
        for (int i = 0; i < 54; i++) container.setItem(i, pane.copy());

        int slot = 0;
        for (FibTeam team : all) {
            // Up to 54 teams fit, one per slot, while the title still counts all teams.
            if (slot >= 54) break;

            // Build member names
            StringBuilder memberNames = new StringBuilder();
            for (UUID uuid : team.getMembers()) {
                // Offline members are shown by a shortened UUID
                ServerPlayer m = player.createCommandSourceStack().getServer()
                        .getPlayerList().getPlayer(uuid);
                String name = m != null ? m.getName().getString()
                        : uuid.toString().substring(0, 8) + "…";
                if (!memberNames.isEmpty()) memberNames.append(", ");
                memberNames.append(name);
            }
            // A team with no members shows "(empty)" instead of a blank entry.
            String memberStr = memberNames.isEmpty() ? "§7(empty)" : "§f" + memberNames;

            // Active challenge info
            String challenge = game.isRunning() && team.hasChallenge()
                    ? "§7Item: §f" + team.getCurrentChallenge().getHoverName().getString()
                    : "§7No active challenge";

            ItemStack card = new ItemStack(Items.BOOK);
            GuiItems.namedLore(
                    card,
                    team.getColoredName(),
                    "§7Members: " + memberStr,
                    "§7Score: §e" + team.getScore(),
                    challenge
            );

            container.setItem(slot++, card);
        }

        player.openMenu(new MenuProvider() {
            @Override public Component getDisplayName() {
                return Component.literal("§8FIB — Teams (" + all.size() + ")");
            }
            @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new ChestMenu(MenuType.GENERIC_9x6, id, inv, container, 6) {
                    @Override public boolean stillValid(Player pl) { return true; }
                    // The empty click handler and the EMPTY quick-move result keep every card in
                    // place.
                    @Override public void clicked(int slot, int button, ClickType type, Player pl) {}
                    @Override public ItemStack quickMoveStack(Player pl, int index) { return ItemStack.EMPTY; }
                };
            }
        });
    }
}
