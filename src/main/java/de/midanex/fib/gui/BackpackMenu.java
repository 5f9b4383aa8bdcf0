/*
 * Opens a team's backpack as an ordinary three-row chest menu backed directly by the container
 * from team.getBackpack(), so items moved in the menu land in that container.
 */
package de.midanex.fib.gui;

import de.midanex.fib.team.FibTeam;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;

public class BackpackMenu {

    public static void open(ServerPlayer player, FibTeam team) {
        SimpleContainer backpack = team.getBackpack();

        player.openMenu(new MenuProvider() {
            @Override public Component getDisplayName() {
                return Component.literal(team.getColoredName() + " §7Backpack");
            }
            @Override public AbstractContainerMenu createMenu(int syncId, Inventory inv, Player p) {
                // No click or shift-click overrides here, so the default chest behavior applies
                // and players can move items in and out freely.
                return new ChestMenu(MenuType.GENERIC_9x3, syncId, inv, backpack, 3) {
                    // Returning true keeps the menu open no matter where the player stands.
                    @Override public boolean stillValid(Player player) { return true; }
                };
            }
        });
    }
}
