/*
 * Registers the player-facing /force command together with two shortcut roots, /backpack and
 * /fibteam, that route to the same handlers. None of the roots sets a permission requirement. Each
 * handler first resolves the calling player through playerOrFail and then reads the team and game
 * managers from ForceItemBattle. It checks config flags or membership, then either opens a GUI or
 * sends chat feedback straight to the player. Joining and leaving are refused while team lock is
 * on and the game is running.
 */
package de.midanex.fib.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.midanex.fib.ForceItemBattle;
import de.midanex.fib.game.GameManager;
import de.midanex.fib.gui.BackpackMenu;
import de.midanex.fib.gui.TeamJoinGui;
import de.midanex.fib.gui.TeamOverviewGui;
import de.midanex.fib.team.FibTeam;
import de.midanex.fib.team.TeamManager;
import de.midanex.fib.util.ChatUtil;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class ForceCommand {

    /**
     * Handlers are passed as method references because their signature matches Brigadier's
     * Command: they take a context and return an int result.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("force")
                        .then(Commands.literal("backpack")
                                .executes(ForceCommand::backpack))
                        .then(Commands.literal("overview")
                                .executes(ForceCommand::overview))
                        .then(Commands.literal("team")
                                .then(Commands.literal("gui")
                                        .executes(ForceCommand::teamGui))
                                .then(Commands.literal("join")
                                        .then(Commands.argument("id", IntegerArgumentType.integer(1, 100))
                                                .executes(ForceCommand::teamJoinById)))
                                .then(Commands.literal("leave")
                                        .executes(ForceCommand::teamLeave))
                                .then(Commands.literal("info")
                                        .executes(ForceCommand::teamInfo)))
        );
        // /backpack is a one-word alias for /force backpack.
        dispatcher.register(
                Commands.literal("backpack")
                        .executes(ForceCommand::backpack)
        );
        // /fibteam mirrors /force team, and with no subcommand it opens the team GUI, the same as
        // /fibteam gui.
        dispatcher.register(
                Commands.literal("fibteam")
                        .executes(ForceCommand::teamGui)
                        .then(Commands.literal("gui")
                                .executes(ForceCommand::teamGui))
                        .then(Commands.literal("join")
                                .then(Commands.argument("id", IntegerArgumentType.integer(1, 100))
                                        .executes(ForceCommand::teamJoinById)))
                        .then(Commands.literal("leave")
                                .executes(ForceCommand::teamLeave))
                        .then(Commands.literal("info")
                                .executes(ForceCommand::teamInfo))
        );
    }

    // ── Executes ─────────────────────────────────────────────────────────────

    private static int backpack(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = playerOrFail(ctx);
        if (player == null) {
            return 0;
        } else {
            TeamManager teams = ForceItemBattle.getTeamManager();
            GameManager game = ForceItemBattle.getGameManager();
            // The config switch is checked before team membership, so with the backpack disabled a
            // player outside any team sees only the disabled message.
            if (!game.getConfig().enableBackpack) {
                player.sendSystemMessage(ChatUtil.prefix("§cBackpack is disabled."));
                return 0;
            } else {
                Optional<FibTeam> opt = teams.getTeamOf(player);
                if (opt.isEmpty()) {
                    player.sendSystemMessage(ChatUtil.prefix("§cYou are not in a FIB team! Use §e/fibteam gui§c."));
                    return 0;
                } else {
                    // The menu is opened with the player's FibTeam found by getTeamOf, not with
                    // the player alone.
                    BackpackMenu.open(player, opt.get());
                    return 1;
                }
            }
        }
    }

    private static int overview(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = playerOrFail(ctx);
        if (player == null) {
            return 0;
        } else {
            TeamOverviewGui.open(player, ForceItemBattle.getGameManager(), ForceItemBattle.getTeamManager());
            return 1;
        }
    }

    private static int teamGui(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = playerOrFail(ctx);
        if (player == null) {
            return 0;
        } else {
            TeamJoinGui.open(player, ForceItemBattle.getGameManager(), ForceItemBattle.getTeamManager());
            return 1;
        }
    }

    private static int teamJoinById(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = playerOrFail(ctx);
        if (player == null) {
            return 0;
        } else {
            int id = IntegerArgumentType.getInteger(ctx, "id");
            TeamManager teams = ForceItemBattle.getTeamManager();
            GameManager game = ForceItemBattle.getGameManager();
            // The lock applies only when the config flag is set and the game is running at the
            // same time; with the flag on but no game running, joining goes through. A false from
            // joinTeam is reported as a missing team and points the player to the admin create
            // command.
            if (game.getConfig().teamLock && game.isRunning()) {
                player.sendSystemMessage(ChatUtil.prefix("§cTeam lock is enabled!"));
                return 0;
            } else {
                boolean ok = teams.joinTeam(player.getUUID(), id);
                if (!ok) {
                    player.sendSystemMessage(ChatUtil.prefix("§cFIB Team " + id + " does not exist. Admins create teams with §e/fadmin team create§c."));
                    return 0;
                } else {
                    // The team is looked up again just for its colored name, falling back to "Team
                    // <id>" if the lookup is empty.
                    String teamName = teams.getTeam(id).map(FibTeam::getColoredName).orElse("Team " + id);
                    player.sendSystemMessage(ChatUtil.prefix("§aJoined " + teamName + "§a."));
                    return 1;
                }
            }
        }
    }

    private static int teamLeave(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = playerOrFail(ctx);
        if (player == null) {
            return 0;
        } else {
            GameManager game = ForceItemBattle.getGameManager();
            // This uses the same lock rule as joining. Membership is then checked, so leaveTeam is
            // only called for a player who has a team, and anyone else gets the hint instead.
            if (game.getConfig().teamLock && game.isRunning()) {
                player.sendSystemMessage(ChatUtil.prefix("§cTeam lock is enabled!"));
                return 0;
            }
            if (ForceItemBattle.getTeamManager().getTeamOf(player).isEmpty()) {
                player.sendSystemMessage(ChatUtil.prefix("§cYou are not in a FIB team! Use §e/fibteam gui§c."));
                return 0;
            }
            ForceItemBattle.getTeamManager().leaveTeam(player.getUUID());
            player.sendSystemMessage(ChatUtil.prefix("§7You left your FIB team."));
            return 1;
        }
    }

    private static int teamInfo(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = playerOrFail(ctx);
        if (player == null) {
            return 0;
        } else {
            TeamManager teams = ForceItemBattle.getTeamManager();
            GameManager game = ForceItemBattle.getGameManager();
            Optional<FibTeam> opt = teams.getTeamOf(player);
            if (opt.isEmpty()) {
                player.sendSystemMessage(ChatUtil.prefix("§cYou are not in a FIB team! Use §e/fibteam gui§c."));
                return 0;
            } else {
                FibTeam team = opt.get();
                player.sendSystemMessage(ChatUtil.prefix("§7Team: " + team.getColoredName()));
                player.sendSystemMessage(ChatUtil.prefix("§7Score: §e" + team.getScore() + " §8| §7Skips: §e" + team.getSkipsLeft()));
                // The current item is shown only while the game is running and the team holds a
                // challenge, which guards the getCurrentChallenge call.
                if (game.isRunning() && team.hasChallenge()) {
                    player.sendSystemMessage(ChatUtil.prefix("§7Current item: §f" + team.getCurrentChallenge().getHoverName().getString()));
                }

                return 1;
            }
        }
    }

    // ── Utility functions ────────────────────────────────────────────────────

    private static ServerPlayer playerOrFail(CommandContext<CommandSourceStack> ctx) {
        // Returns the player, or null after the failure message has already been sent, so callers
        // only need to return 0 on null. The isPlayer test turns away non-player sources, and the
        // catch covers getPlayerOrException throwing anyway with the same text.
        CommandSourceStack source = ctx.getSource();
        if (!source.isPlayer()) {
            source.sendFailure(ChatUtil.prefix("§cThis command can only be used by players."));
            return null;
        } else {
            try {
                return source.getPlayerOrException();
            } catch (CommandSyntaxException e) {
                source.sendFailure(ChatUtil.prefix("§cThis command can only be used by players."));
                return null;
            }
        }
    }
}
