/*
 * Shows an admin settings chest that edits the game's GameConfig and starts, stops or restarts the
 * game. open builds a fresh 54-slot container per menu, and populate fills it from the config.
 * Every click goes to handleClick instead of moving items. handleClick maps fixed slot numbers to
 * config changes, saves the config after each change and repopulates the container so labels and
 * toggles show the new values; the game-control buttons close the menu and hand off to GameManager
 * instead.
 */
package de.midanex.fib.gui;

import de.midanex.fib.game.GameConfig;
import de.midanex.fib.game.GameManager;
import de.midanex.fib.team.TeamManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class SettingsGui {

    public static void open(ServerPlayer player, GameManager game, TeamManager teams) {
        // cfg is captured once here, so clicks edit the config object that game.getConfig returned
        // when the menu was opened.
        GameConfig cfg = game.getConfig();
        player.openMenu(new MenuProvider() {
            @Override public Component getDisplayName() {
                return Component.literal("§8Force Item Battle — Settings");
            }
            @Override public AbstractContainerMenu createMenu(int syncId, Inventory inv, Player p) {
                // Created inside createMenu, so each opened menu has its own container; one
                // viewer's change shows in another's menu only when that menu is rebuilt.
                SimpleContainer container = new SimpleContainer(54);
                populate(container, cfg);
                return new ChestMenu(MenuType.GENERIC_9x6, syncId, inv, container, 6) {
                    @Override public boolean stillValid(Player player) { return true; }
                    // The default click handling is not called, so no item ever moves. slot is the
                    // menu slot index; indexes 54 and up belong to the player inventory and fall
                    // to the default case.
                    @Override public void clicked(int slot, int button, ClickType type, Player clicking) {
                        if (clicking instanceof ServerPlayer sp) {
                            handleClick(slot, button, type, sp, game, cfg, container);
                        }
                    }
                    @Override public ItemStack quickMoveStack(Player p, int index) { return ItemStack.EMPTY; }
                };
            }
        });
    }

    /**
     * Slot numbers set here must match the cases in handleClick; a button moved in one place but
     * not the other stops working.
     */
    private static void populate(SimpleContainer c, GameConfig cfg) {
        // Fill with pane first
        for (int i = 0; i < 54; i++) c.setItem(i, pane());

        // Duration controls (top row)
        c.setItem(0, btn("§c- 1 min",  Items.RED_STAINED_GLASS_PANE));
        c.setItem(1, btn("§c- 5 min",  Items.ORANGE_STAINED_GLASS_PANE));
        c.setItem(4, label("§eRound Duration", "§f" + cfg.formatDuration(), Items.CLOCK));
        c.setItem(7, btn("§a+ 5 min",  Items.LIME_STAINED_GLASS_PANE));
        c.setItem(8, btn("§a+ 1 min",  Items.GREEN_STAINED_GLASS_PANE));

        // Max skips
        c.setItem(11, btn("§c- 1 skip", Items.RED_STAINED_GLASS_PANE));
        c.setItem(13, label("§eMax Skips", "§f" + cfg.maxSkips + " per team", Items.ENDER_PEARL));
        c.setItem(15, btn("§a+ 1 skip",  Items.LIME_STAINED_GLASS_PANE));

        // Feature toggles (middle)
        c.setItem(20, toggle("§6Backpack", cfg.enableBackpack, Items.CHEST,
                "§7Shared 27-slot team inventory", "§7Click to toggle"));
        c.setItem(22, toggle("§6Give Skipped Item", cfg.giveSkippedItem, Items.HOPPER,
                "§7Gives the old challenge item", "§7to the team when skipped"));
        c.setItem(24, toggle("§6Team Lock", cfg.teamLock, Items.IRON_BARS,
                "§7Prevents team changes while running", "§7Click to toggle"));
        c.setItem(26, toggle("§6Create World On Start", cfg.createGameWorldOnStart, Items.GRASS_BLOCK,
                "§7Experimental placeholder option", "§7Currently keeps the current world"));

        // Start / Stop / Restart (bottom)
        c.setItem(29, btn("§aStart",   Items.LIME_DYE));
        c.setItem(31, btn("§cStop",    Items.RED_DYE));
        c.setItem(33, btn("§eRestart", Items.YELLOW_DYE));
    }

    private static void handleClick(int slot, int button, ClickType type,
                                    ServerPlayer player, GameManager game, GameConfig cfg, Container c) {
        switch (slot) {
            // Duration is in seconds with a floor of one minute: 180 minus 60 gives 120, while 180
            // minus 300 would be -120 and is clamped to 60. No upper bound is applied.
            case 0  -> { cfg.challengeSeconds = Math.max(60, cfg.challengeSeconds - 60); cfg.save(); }
            case 1  -> { cfg.challengeSeconds = Math.max(60, cfg.challengeSeconds - 300); cfg.save(); }
            case 7  -> { cfg.challengeSeconds += 300; cfg.save(); }
            case 8  -> { cfg.challengeSeconds += 60;  cfg.save(); }
            // Skips floor at zero and have no upper limit.
            case 11 -> { cfg.maxSkips = Math.max(0, cfg.maxSkips - 1); cfg.save(); }
            case 15 -> { cfg.maxSkips++; cfg.save(); }
            case 20 -> { cfg.enableBackpack = !cfg.enableBackpack; cfg.save(); }
            case 22 -> { cfg.giveSkippedItem = !cfg.giveSkippedItem; cfg.save(); }
            case 24 -> { cfg.teamLock = !cfg.teamLock; cfg.save(); }
            case 26 -> { cfg.createGameWorldOnStart = !cfg.createGameWorldOnStart; cfg.save(); }
            case 29 -> {
                // The action runs with a command source built from the clicking player, and the
                // return skips the repopulate because the menu has been closed.
                player.closeContainer();
                game.startGame(player.createCommandSourceStack());
                return;
            }
            case 31 -> {
                player.closeContainer();
                game.stopGame(player.createCommandSourceStack());
                return;
            }
            case 33 -> {
                player.closeContainer();
                game.restartGame(player.createCommandSourceStack());
                return;
            }
            // Pane slots and inventory slots change nothing and skip the refresh.
            default -> { return; }
        }
        // Refresh labels in place
        if (c instanceof SimpleContainer sc) populate(sc, cfg);
    }

    private static ItemStack pane() {
        return GuiItems.name(new ItemStack(Items.GRAY_STAINED_GLASS_PANE), " ");
    }

    private static ItemStack btn(String name, Item item) {
        return GuiItems.name(new ItemStack(item), name);
    }
    private static ItemStack label(String name, String loreLine, Item item) {
        return GuiItems.namedLore(new ItemStack(item), name, loreLine);
    }
    private static ItemStack toggle(String name, boolean on, Item item, String... lore) {
        // The toggle state is appended to the name, e.g. "Team Lock: ON", and the extra lore lines
        // follow underneath.
        return GuiItems.namedLore(new ItemStack(item), name + ": " + (on ? "§aON" : "§cOFF"), lore);
    }
}
