/*
 * Each test plays one job end to end through ConsoleTest, typing console lines into a fresh server
 * that runs in its own temporary directory. A line is a player name followed by a slash command, a
 * bare slash command for the console, or a server action such as join, give, use, click, move,
 * tick or show; show prints what a player sees. Because run clears the buffer on each call, an
 * assertion covers only the lines passed to that call. Where the output alone can't prove a rule,
 * a test reads the saved config JSON or the team manager. restart stops and starts the server in
 * the same directory, which is how a test checks what the mod keeps across a stop.
 */
package de.midanex.fib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

/** One test a job of shared/jobs.md, played from the stand-in server's console. */
class JobsTest extends ConsoleTest {

    /**
     * Expects the config file to exist right after startup with its defaults of 300 seconds and 3
     * skips, and expects a team and its score to survive a stop and a restart.
     */
    @Test
    void modLoadsWithDefaultConfigRegistersCommandsAndSavesOnStop() throws Exception {
        JsonObject cfg = config();
        assertEquals(300, cfg.get("challenge-seconds").getAsInt());
        assertEquals(3, cfg.get("max-skips").getAsInt());
        String out = run("join alice", "/fadmin team create", "alice /force team join 1", "alice /fibteam info",
                "alice /backpack", "show alice", "/fadmin start");
        // An "Unknown" anywhere in the output would mean that one of these commands is not
        // registered.
        assertLacks(out, "Unknown");
        assertHas(out, "[alice] [FIB] Joined Team 1.", "[alice] [FIB] Team: Team 1", "menu: Team 1 Backpack", "START!");
        // A give of the team's own item followed by one tick is how an item gets found; the score
        // of 1 checked after the restart comes from this step.
        run(give("alice", 1), "tick");
        assertHas(restart(), "[all] [FIB] Game stopped.");
        assertHas(run("join alice", "alice /fibteam info"), "[alice] [FIB] Team: Team 1", "Score: 1 | Skips");
    }

    @Test
    void gameMastersAndTheConsoleManageTeams() {
        run("join alice", "join gm op");
        // alice joined without op, so /fadmin fails for her as an unknown command, while gm, who
        // joined with op, can run it.
        assertHas(run("alice /fadmin team create"), "[alice] failed: Unknown command: fadmin");
        String out = run("gm /fadmin team create", "/fadmin team create", "/fadmin team add 1 alice", "/fadmin team info 1",
                "/fadmin team list", "/fadmin team remove 1 alice", "/fadmin team delete 2", "/fadmin team list");
        assertHas(out, "[gm] [FIB] Created Team 1", "[console] [FIB] Created Team 2", "Added alice to Team 1",
                "  Members: 1", "Teams (2):", "Removed alice from Team 1", "Deleted Team 2.", "Teams (1):",
                "  Team 1 — 0 member(s)");
        // Team ids are bound to 1 to 100, so the parser refuses 0 and 101 before the command runs;
        // team 5 and the player zed don't exist.
        out = run("/fadmin team add 5 alice", "/fadmin team add 1 zed", "/fadmin team info 0", "/fadmin team delete 101");
        assertHas(out, "FIB Team 5 does not exist!", "failed: No player was found",
                "Integer must not be less than 1, found 0", "Integer must not be more than 100, found 101");
    }

    @Test
    void playersJoinLeaveAndSeeTheirTeam() {
        run("join bob", "/fadmin team create", "/fadmin team create");
        // bob joins team 1 and then team 2, which moves him, so team 1 reports 0 members
        // afterwards.
        String out = run("bob /force team join 1", "bob /fibteam join 2", "bob /force team info", "/fadmin team info 1");
        assertHas(out, "[bob] [FIB] Joined Team 2.", "[bob] [FIB] Team: Team 2", "  Members: 0");
        out = run("bob /fibteam leave", "bob /fibteam info", "bob /force team join 3");
        assertHas(out, "You left your FIB team.", "You are not in a FIB team!", "FIB Team 3 does not exist.");
    }

    @Test
    void startGivesEachTeamWithMembersItsOwnItemAndTheSkipItem() {
        // With no team holding a player, start is refused.
        assertHas(run("/fadmin start"), "[console] failed: [FIB] No active FIB teams with players.");
        run("join a", "join b", "/fadmin team create", "/fadmin team create", "/fadmin team create",
                "a /fibteam join 1", "b /fibteam join 2");
        // These gives fill a's slots before the round; after start the skip item is expected in
        // slot 8 and the four lights in slot 9.
        for (String item : List.of("bedrock", "command_block", "chain_command_block", "repeating_command_block",
                "structure_block", "structure_void", "debug_stick", "jigsaw", "light 4")) run("give a " + item);
        String out = run("/fadmin start", "show a");
        assertHas(out, "Force Item Battle — START!", "[a] [FIB] Team 1 must find: ", "[b] [FIB] Team 2 must find: ",
                "inventory 8: Skip / Joker (Right-click to skip)", "inventory 9: Light x4", "[console] [FIB] Game started!");
        // Team 3 has no member, so it gets no item.
        assertLacks(out, "Team 3 must find");
        assertNotEquals(challenge(1).getItem(), challenge(2).getItem());
        out = run("/fadmin stop", "show a");
        assertHas(out, "[all] [FIB] Game stopped.");
        // Stopping the round takes the skip item away, and restarting it hands the item out again.
        assertLacks(out, "Skip / Joker");
        assertHas(run("/fadmin restart", "show b"), "START!", "Game restarted.", "inventory 8: Skip / Joker");
    }

    @Test
    void aRoundScoresFoundItemsAndEndsWhenTimeIsUp() {
        run("join a", "/fadmin team create", "a /fibteam join 1", "/fadmin start", "tick");
        String found = name(1);
        // The 4:59 comes from the 300-second default less the first tick's second; finding the
        // item scores 1, and the next item is read by name(1) only after the run.
        String out = run("show a", give("a", 1), "tick", "/fadmin team info 1");
        assertHas(out, "action bar: " + found + "  |  4:59  |  3 skips",
                "[all] Team 1 collected " + found + " ✔  (Score: 1)", "[a] Next item: " + name(1), "  Score:   1");
        // At 20 ticks a second, 6000 ticks are the full 300-second round, so time runs out and the
        // skip item is removed.
        out = run("tick 6000", "show a");
        assertHas(out, "Time is up!", "Run /fadmin reveal to show the animated results.");
        assertLacks(out, "Skip / Joker");
    }

    @Test
    void skipItemDrawsANewItemInTheAirAndOnABlock() {
        // giveskipped is turned on before start, so using the skip item in slot 8 also puts the
        // skipped item into slot 0.
        run("join a", "join b", "/fadmin team create", "a /fibteam join 1", "b /fibteam join 1",
                "/fadmin giveskipped", "/fadmin start");
        Item first = challenge(1).getItem();
        String firstName = name(1);
        String out = run("use a 8", "show a", "show b");
        // Skips belong to the team: a's use takes 3 to 2, and b's use against a block then leaves
        // 1 and places nothing in front.
        assertHas(out, "Team 1 used a skip! " + firstName + " → " + name(1) + "  (2 skips left)",
                "inventory 0: " + firstName, "inventory 8: Skip / Joker");
        assertNotEquals(first, challenge(1).getItem());
        assertHas(run("use b 8 block", "show b"), "(1 skips left)", "inventory 8: Skip / Joker", "in front: air");
    }

    @Test
    void togglesFlipAndAreSaved() throws Exception {
        String out = run("/fadmin lock", "/fadmin giveskipped", "/fadmin gameworld");
        // All three toggles start off, so one flip turns each on, and the file must show each of
        // them as true.
        assertHas(out, "Team lock: ON", "Give skipped item: ON", "Create world on start: ON");
        JsonObject cfg = config();
        assertTrue(cfg.get("team-lock").getAsBoolean());
        assertTrue(cfg.get("giveSkippedItem").getAsBoolean());
        assertTrue(cfg.get("createGameWorldOnStart").getAsBoolean());
        run("join a", "/fadmin team create", "a /fibteam join 1");
        // With createGameWorldOnStart on, this server reports that it keeps the current world.
        assertHas(run("/fadmin start"), "[console] createGameWorldOnStart is enabled", "Using the current world.");
        restart();
        // The toggle turns OFF after the restart, which shows that ON was read back from the file.
        assertHas(run("/fadmin lock"), "Team lock: OFF");
    }

    @Test
    void settingsMenuChangesAreSavedAndItsButtonsRunTheRound() throws Exception {
        assertHas(run("/fadmin settings"), "[console] failed: [FIB] Must be a player!");
        run("join gm op", "/fadmin team create", "gm /fibteam join 1", "gm /fadmin settings");
        // Working from the defaults, slot 8 raises the round from 5 to 6 minutes and slot 15
        // raises skips from 3 to 4, while slots 20, 22, 24 and 26 flip backpack, skipped-item,
        // lock and world; 6 minutes are saved as 360 seconds.
        String out = run("click gm 8", "click gm 15", "click gm 20", "click gm 22", "click gm 24", "click gm 26", "show gm");
        assertHas(out, "menu 4: Round Duration | 6 min", "menu 13: Max Skips | 4 per team", "Backpack: OFF",
                "Give Skipped Item: ON", "Team Lock: ON", "Create World On Start: ON");
        JsonObject cfg = config();
        assertEquals(360, cfg.get("challenge-seconds").getAsInt());
        assertEquals(4, cfg.get("max-skips").getAsInt());
        assertFalse(cfg.get("enable-backpack").getAsBoolean());
        // Slot 29 starts a round with the chosen settings and closes the menu; slot 31 stops it,
        // and slot 33 starts one again.
        out = run("click gm 29", "show gm");
        assertHas(out, "START!", "Duration: 6 min | Skips per team: 4");
        assertLacks(out, "menu:");
        assertHas(run("gm /fadmin settings", "click gm 31", "show gm"), "Game stopped.");
        assertHas(run("gm /fadmin settings", "click gm 33"), "START!");
    }

    @Test
    void teamJoinMenuJoinsAndLeaves() {
        run("join p", "join q", "/fadmin team create", "/fadmin team create");
        // Menu slot n holds team n + 1, so clicking slot 1 joins Team 2; the menu then marks that
        // team as the player's own, and slot 53 holds the leave button.
        String out = run("p /fibteam", "show p", "click p 1", "p /force team gui", "show p");
        assertHas(out, "menu: FIB — Join a Team", "menu 0: Team 1 | Members: 0 | Click to join", "[p] [FIB] Joined Team 2.",
                "menu 1: Team 2 ◀ Your Team | Members: 1 | Click to re-join", "menu 53: Leave Team");
        assertHas(run("click p 53", "p /fibteam info"), "You left your FIB team.", "You are not in a FIB team!");
        // Once a round runs with the lock on, a click in the menu is refused and p stays without a
        // team.
        run("q /fibteam join 1", "/fadmin lock", "/fadmin start", "p /fibteam gui");
        assertHas(run("click p 0", "p /fibteam info"),
                "Team lock is enabled - cannot change teams mid-game!", "You are not in a FIB team!");
    }

    @Test
    void overviewShowsMembersScoreAndItem() throws Exception {
        run("join z", "/fadmin team create", "z /fibteam join 1");
        // This is z's member id cut to eight characters plus an ellipsis, the form the overview is
        // expected to show for a member who is offline after the restart.
        String offline = ForceItemBattle.getTeamManager().getTeam(1).orElseThrow().getMembers().iterator().next()
                .toString().substring(0, 8) + "…";
        restart();
        run("join a", "/fadmin team create", "a /fibteam join 1", "/fadmin start");
        String out = run("a /force overview", "show a");
        assertHas(out, "menu: FIB — Teams (2)", "Score: 0 | Item: " + name(1),
                "menu 1: Team 2 | Members: (empty) | Score: 0 | No active challenge");
        assertTrue(out.contains("Members: a, " + offline) || out.contains("Members: " + offline + ", a"), out);
        // Clicking a team in the overview must not move anything into the player's inventory.
        assertLacks(run("click a 0", "a /force overview", "show a"), "inventory 0:");
    }

    @Test
    void backpackIsSharedByTheTeam() {
        run("join a", "join b", "join c", "/fadmin team create", "a /fibteam join 1", "b /fibteam join 1",
                "give a gold_ingot 3");
        // Clicks 27 and 0 move a's gold into the backpack's first slot; b then sees it there and a
        // no longer holds it.
        String out = run("a /backpack", "click a 27", "click a 0", "b /force backpack", "show b", "show a");
        assertHas(out, "menu: Team 1 Backpack", "menu 0: Gold Ingot x3");
        assertLacks(out, "inventory 0: Gold Ingot");
        assertHas(run("c /backpack"), "[c] [FIB] You are not in a FIB team!");
        // In the settings menu, slot 20 switches the backpack off.
        run("join gm op", "gm /fadmin settings", "click gm 20");
        assertHas(run("a /backpack"), "[a] [FIB] Backpack is disabled.");
    }

    @Test
    void revealShowsTeamsLastPlaceFirstThenTheResults() {
        run("join a", "join b", "/fadmin team create", "/fadmin team create", "a /fibteam join 1", "b /fibteam join 2",
                "/fadmin start");
        run(give("b", 2), "tick", "tick 6000");
        // Each reveal step takes 81 ticks and shows one place, last first; with two teams, the two
        // places plus the final results take 3 × 81 = 243 ticks.
        String out = run("/fadmin reveal", "tick 81", "show a");
        assertHas(out, "Reveal started!", "[a] sound minecraft:ui.toast.challenge_complete", "[all] #2 → Team 1 — 0 pts",
                "menu: ⚡ Force Item Battle — Results", "menu 1: ✦ 2nd Team 1 | Score: 0 points | Members: 1");
        assertLacks(out, "menu 0:");
        // A click in the results menu leaves the menu as it was and moves nothing into the
        // player's inventory.
        assertHas(run("tick 81", "click a 0", "show b"), "[all] #1 → Team 2 — 1 pts", "menu 0: ★ 1st Team 2 | Score: 1 points");
        out = run("tick 81", "/fadmin reveal", "tick 243", "show a");
        assertHas(out, "FINAL RESULTS", "★ #1 Team 2 — 1 points", "✦ #2 Team 1 — 0 points", "Reveal started!");
        assertLacks(out, "inventory 0:");
        // FINAL RESULTS is printed once by the first reveal, when its third step ends, and once by
        // the second reveal, so it appears twice.
        assertEquals(2, out.split("FINAL RESULTS", -1).length - 1);
    }

    @Test
    void teamMembersCannotWalkInTheLobby() {
        run("join a", "join gm op", "join x", "/fadmin team create", "a /fibteam join 1", "gm /fibteam join 1");
        // In the lobby a team member who isn't op is held in place, while the op gm and x, who has
        // no team, can move.
        String out = run("move a 1 0", "move gm 1 0", "move x 1 0", "tick", "show a", "show gm", "show x");
        assertHas(out, "a at 0.0 64.0 0.0", "gm at 1.0 64.0 0.0", "x at 1.0 64.0 0.0");
        assertHas(run("/fadmin start", "move a 1 0", "tick", "show a"), "a at 1.0 64.0 0.0");
    }

    @Test
    void tabListShowsTheTeamItemDuringARound() {
        run("join a", "join b", "/fadmin team create", "/fadmin team create", "a /fibteam join 1", "b /fibteam join 2",
                "/fadmin start");
        // The tab list shows no item right at start; after 20 ticks each player's name carries
        // their own team's item, and a skip shows the new item after another 20 ticks.
        assertHas(run("show a"), "tab list: a\n");
        run("tick 20");
        assertHas(run("show a", "show b"), "tab list: a [" + name(1) + "]", "tab list: b [" + name(2) + "]");
        run("use a 8", "tick 20");
        assertHas(run("show a"), "tab list: a [" + name(1) + "]");
    }
}
