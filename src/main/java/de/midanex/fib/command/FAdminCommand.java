/*
 * Registers the /fadmin command tree with Brigadier and maps each literal or argument path to a
 * static handler. Each handler delegates to the game manager, team manager or a GUI taken from
 * ForceItemBattle. The permission check sits once on the root literal, so every branch below it
 * inherits it. Results go back through the command source: sendSuccess with true also reaches
 * other operators and the server log, while the list and info output uses false. Handlers return 1
 * on success and 0 on refusal. Config toggles are written out at once by calling save after the
 * change.
 */
package de.midanex.fib.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.midanex.fib.ForceItemBattle;
import de.midanex.fib.game.GameConfig;
import de.midanex.fib.game.GameManager;
import de.midanex.fib.game.GameState;
import de.midanex.fib.gui.RankingReveal;
import de.midanex.fib.gui.SettingsGui;
import de.midanex.fib.team.FibTeam;
import de.midanex.fib.team.TeamManager;
import de.midanex.fib.util.ChatUtil;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

/**
 * {@code /fadmin} — Game administration (requires game master permission).
 *
 * <p>Subcommands:
 * <pre>
 *   /fadmin start | stop | restart | settings | reveal
 *   /fadmin lock | giveskipped | gameworld
 *   /fadmin team create | delete | add | remove | list | info
 * </pre>
 */
public class FAdminCommand {

    /**
     * Team ids are parsed with IntegerArgumentType.integer(1, 100), so Brigadier rejects 0 or 101
     * with a syntax error before any handler runs. Player arguments accept a single player, and
     * EntityArgument.getPlayer throws when a selector matches none. The team add and remove
     * handlers pass that exception on by declaring CommandSyntaxException.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("fadmin")
                        .requires(src -> src.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                        .then(Commands.literal("start")
                                .executes(ctx -> start(ctx)))
                        .then(Commands.literal("stop")
                                .executes(ctx -> stop(ctx)))
                        .then(Commands.literal("restart")
                                .executes(ctx -> restart(ctx)))
                        .then(Commands.literal("settings")
                                .executes(ctx -> settings(ctx)))
                        .then(Commands.literal("reveal")
                                .executes(ctx -> reveal(ctx)))
                        .then(Commands.literal("lock")
                                .executes(ctx -> lock(ctx)))
                        .then(Commands.literal("giveskipped")
                                .executes(ctx -> giveSkipped(ctx)))
                        .then(Commands.literal("gameworld")
                                .executes(ctx -> gameWorld(ctx)))
                        // ── /fadmin team … ────────────────────────────────────
                        .then(Commands.literal("team")
                                .then(Commands.literal("create")
                                        .executes(ctx -> teamCreate(ctx)))
                                .then(Commands.literal("delete")
                                        .then(Commands.argument("id", IntegerArgumentType.integer(1, 100))
                                                .executes(ctx -> teamDelete(ctx))))
                                .then(Commands.literal("add")
                                        .then(Commands.argument("id", IntegerArgumentType.integer(1, 100))
                                                .then(Commands.argument("player", EntityArgument.player())
                                                        .executes(ctx -> teamAdd(ctx)))))
                                .then(Commands.literal("remove")
                                        .then(Commands.argument("id", IntegerArgumentType.integer(1, 100))
                                                .then(Commands.argument("player", EntityArgument.player())
                                                        .executes(ctx -> teamRemove(ctx)))))
                                .then(Commands.literal("list")
                                        .executes(ctx -> teamList(ctx)))
                                .then(Commands.literal("info")
                                        .then(Commands.argument("id", IntegerArgumentType.integer(1, 100))
                                                .executes(ctx -> teamInfo(ctx))))
                        )
        );
    }

    // ── Game control ─────────────────────────────────────────────────────────

    private static int start(CommandContext<CommandSourceStack> ctx) {
        // The source is handed to startGame, and only a true result produces the broadcast "Game
        // started!" message; false returns 0 with no output from this method.
        boolean ok = ForceItemBattle.getGameManager().startGame(ctx.getSource());
        if (ok) ctx.getSource().sendSuccess(() -> ChatUtil.prefix("§aGame started!"), true);
        return ok ? 1 : 0;
    }

    private static int stop(CommandContext<CommandSourceStack> ctx) {
        // stopGame and restartGame return nothing, so the success message and result 1 follow the
        // call unconditionally.
        ForceItemBattle.getGameManager().stopGame(ctx.getSource());
        ctx.getSource().sendSuccess(() -> ChatUtil.prefix("§cGame stopped."), true);
        return 1;
    }

    private static int restart(CommandContext<CommandSourceStack> ctx) {
        ForceItemBattle.getGameManager().restartGame(ctx.getSource());
        ctx.getSource().sendSuccess(() -> ChatUtil.prefix("§eGame restarted."), true);
        return 1;
    }

    private static int settings(CommandContext<CommandSourceStack> ctx) {
        // Non-player sources such as the console are turned away first because the settings screen
        // is a GUI opened on a player. The catch below repeats the same message if
        // getPlayerOrException still throws.
        if (!ctx.getSource().isPlayer()) {
            ctx.getSource().sendFailure(ChatUtil.prefix("§cMust be a player!"));
            return 0;
        }
        try {
            ServerPlayer player = ctx.getSource().getPlayerOrException();
            SettingsGui.open(player, ForceItemBattle.getGameManager(), ForceItemBattle.getTeamManager());
            return 1;
        } catch (CommandSyntaxException e) {
            ctx.getSource().sendFailure(ChatUtil.prefix("§cMust be a player!"));
            return 0;
        }
    }

    private static int reveal(CommandContext<CommandSourceStack> ctx) {
        GameManager game = ForceItemBattle.getGameManager();
        // Only the RUNNING state blocks the reveal; any other state falls through to
        // RankingReveal.start, whose boolean becomes the 1 or 0 result.
        if (game.getState() == GameState.RUNNING) {
            ctx.getSource().sendFailure(ChatUtil.prefix("§cStop the game first before revealing!"));
            return 0;
        }
        boolean ok = RankingReveal.start(ctx.getSource(), game, ForceItemBattle.getTeamManager());
        return ok ? 1 : 0;
    }

    // ── Toggle commands ──────────────────────────────────────────────────────

    private static int lock(CommandContext<CommandSourceStack> ctx) {
        GameConfig cfg = ForceItemBattle.getGameManager().getConfig();
        // The handler flips the flag, writes the config, and then copies the new value into a
        // local, because the message lambda can only capture effectively final variables. Example:
        // teamLock false becomes true, save runs, and the broadcast reads "Team lock: ON".
        cfg.teamLock = !cfg.teamLock;
        cfg.save();
        boolean locked = cfg.teamLock;
        ctx.getSource().sendSuccess(() -> ChatUtil.prefix("Team lock: " + (locked ? "§aON" : "§cOFF")), true);
        return 1;
    }

    private static int giveSkipped(CommandContext<CommandSourceStack> ctx) {
        GameConfig cfg = ForceItemBattle.getGameManager().getConfig();
        // Same toggle, save and report sequence as lock, applied to giveSkippedItem.
        cfg.giveSkippedItem = !cfg.giveSkippedItem;
        cfg.save();
        boolean enabled = cfg.giveSkippedItem;
        ctx.getSource().sendSuccess(() -> ChatUtil.prefix("Give skipped item: " + (enabled ? "§aON" : "§cOFF")), true);
        return 1;
    }

    private static int gameWorld(CommandContext<CommandSourceStack> ctx) {
        GameConfig cfg = ForceItemBattle.getGameManager().getConfig();
        // Same sequence again for createGameWorldOnStart.
        cfg.createGameWorldOnStart = !cfg.createGameWorldOnStart;
        cfg.save();
        boolean enabled = cfg.createGameWorldOnStart;
        ctx.getSource().sendSuccess(() -> ChatUtil.prefix("Create world on start: " + (enabled ? "§aON" : "§cOFF")), true);
        return 1;
    }

    // ── Team management ──────────────────────────────────────────────────────

    private static int teamCreate(CommandContext<CommandSourceStack> ctx) {
        FibTeam team = ForceItemBattle.getTeamManager().createTeam();
        // A null team from createTeam is reported as the 100-team cap being reached and yields 0.
        if (team == null) {
            ctx.getSource().sendFailure(ChatUtil.prefix("§cMaximum of 100 teams reached!"));
            return 0;
        }
        ctx.getSource().sendSuccess(() -> ChatUtil.prefix("Created " + team.getColoredName()), true);
        return 1;
    }

    private static int teamDelete(CommandContext<CommandSourceStack> ctx) {
        int id = IntegerArgumentType.getInteger(ctx, "id");
        // Any false from deleteTeam is reported as a nonexistent team.
        if (!ForceItemBattle.getTeamManager().deleteTeam(id)) {
            ctx.getSource().sendFailure(ChatUtil.prefix("§cFIB Team " + id + " does not exist!"));
            return 0;
        }
        ctx.getSource().sendSuccess(() -> ChatUtil.prefix("§cDeleted Team " + id + "."), true);
        return 1;
    }

    private static int teamAdd(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        int id = IntegerArgumentType.getInteger(ctx, "id");
        ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
        TeamManager teams = ForceItemBattle.getTeamManager();
        // joinTeam takes the player's UUID, and every false result is reported as a missing team.
        // No team-lock check runs here, unlike the player-facing join in ForceCommand.
        if (!teams.joinTeam(target.getUUID(), id)) {
            ctx.getSource().sendFailure(ChatUtil.prefix("§cFIB Team " + id + " does not exist!"));
            return 0;
        }
        // The team is looked up again after joining only to build its colored name; an empty
        // lookup falls back to the plain "Team <id>" text.
        String teamName = teams.getTeam(id).map(FibTeam::getColoredName).orElse("Team " + id);
        ctx.getSource().sendSuccess(() -> ChatUtil.prefix("Added §e" + target.getName().getString() + " §7to " + teamName), true);
        return 1;
    }

    private static int teamRemove(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        int id = IntegerArgumentType.getInteger(ctx, "id");
        ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
        TeamManager teams = ForceItemBattle.getTeamManager();
        // Unlike add, removal works on the FibTeam object itself and is followed by an explicit
        // teams.save().
        Optional<FibTeam> teamOpt = teams.getTeam(id);
        if (teamOpt.isEmpty()) {
            ctx.getSource().sendFailure(ChatUtil.prefix("§cFIB Team " + id + " does not exist!"));
            return 0;
        }
        // Nothing returned by removeMember is inspected, so the success message is sent whether or
        // not the player belonged to the team.
        teamOpt.get().removeMember(target.getUUID());
        teams.save();
        ctx.getSource().sendSuccess(() -> ChatUtil.prefix("Removed §e" + target.getName().getString() + " §7from Team " + id), true);
        return 1;
    }

    private static int teamList(CommandContext<CommandSourceStack> ctx) {
        Collection<FibTeam> all = ForceItemBattle.getTeamManager().getAllTeams();
        // An empty collection still counts as success with result 1 and only prints a hint to
        // create a team.
        if (all.isEmpty()) {
            ctx.getSource().sendSuccess(() -> ChatUtil.prefix("No teams yet — use §e/fadmin team create"), false);
            return 1;
        }
        ctx.getSource().sendSuccess(() -> ChatUtil.prefix("§7Teams (" + all.size() + "):"), false);
        // A prefixed header with the total comes first, then each team gets its own unprefixed
        // line with its member count, all sent with false so only the caller sees them. Example:
        // teams with 3 and 0 members produce "Teams (2):" followed by two indented lines.
        for (FibTeam t : all) {
            ctx.getSource().sendSuccess(() ->
                    Component.literal("  " + t.getColoredName() + " §7— " + t.getMembers().size() + " member(s)"), false);
        }
        return 1;
    }

    private static int teamInfo(CommandContext<CommandSourceStack> ctx) {
        int id = IntegerArgumentType.getInteger(ctx, "id");
        Optional<FibTeam> opt = ForceItemBattle.getTeamManager().getTeam(id);
        if (opt.isEmpty()) {
            ctx.getSource().sendFailure(ChatUtil.prefix("§cFIB Team " + id + " not found!"));
            return 0;
        }
        FibTeam t = opt.get();
        GameManager game = ForceItemBattle.getGameManager();
        var src = ctx.getSource();

        src.sendSuccess(() -> ChatUtil.prefix("— " + t.getColoredName() + " §7—"), false);
        src.sendSuccess(() -> Component.literal("  §7Members: §e" + t.getMembers().size()), false);
        src.sendSuccess(() -> Component.literal("  §7Score:   §e" + t.getScore()), false);
        src.sendSuccess(() -> Component.literal("  §7Skips:   §e" + t.getSkipsLeft()), false);

        // The item line appears only while the game is running and the team has a challenge, so
        // getCurrentChallenge is not read when either condition fails.
        if (game.isRunning() && t.hasChallenge()) {
            src.sendSuccess(() -> Component.literal("  §7Item:    §f" + t.getCurrentChallenge().getHoverName().getString()), false);
        }
        return 1;
    }
}
