/*
 * These tests check the pool, team-id, lock, skip, settings and reveal rules that the jobs depend
 * on, partly through the console and partly by calling the game manager and the item pool
 * directly. Each test starts from a fresh server and an empty temporary directory, so the config
 * starts from its defaults.
 */
package de.midanex.fib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.midanex.fib.game.GameManager;
import de.midanex.fib.game.ItemPool;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The rules, branches and error paths the jobs rest on. */
class RulesTest extends ConsoleTest {

    @Test
    void itemPoolNeverDrawsExcludedBlacklistedOrHeldItems() {
        GameManager game = ForceItemBattle.getGameManager();
        // A blacklist entry only takes effect after rebuild, so the rebuild has to come after the
        // add.
        game.getConfig().blacklist.add("minecraft:gold_ingot");
        ItemPool pool = game.getItemPool();
        pool.rebuild();
        Set<Item> drawn = pool.draw(pool.size()).stream().map(ItemStack::getItem).collect(Collectors.toSet());
        // Drawing the whole pool size must yield that many distinct items, so a draw never repeats
        // one.
        assertEquals(pool.size(), drawn.size());
        for (Item excluded : List.of(Items.AIR, Items.BARRIER, Items.BEDROCK, Items.KNOWLEDGE_BOOK, Items.BUNDLE, Items.GOLD_INGOT)) {
            assertFalse(drawn.contains(excluded));
        }
        Set<Item> held = new HashSet<>(drawn);
        held.remove(Items.IRON_INGOT);
        // When every drawn item except the iron ingot is held, drawSingle has only the iron ingot
        // left to give.
        assertEquals(Items.IRON_INGOT, pool.drawSingle(held).getItem());
    }

    @Test
    void teamIdsReuseTheLowestFreeOneAndStopAt100() {
        String[] creates = new String[100];
        Arrays.fill(creates, "/fadmin team create");
        assertHas(run(creates), "Created Team 100");
        assertHas(run("/fadmin team create"), "[console] failed: [FIB] Maximum of 100 teams reached!");
        // After teams 7 and 3 are deleted, the next create takes 3, the lowest free id.
        assertHas(run("/fadmin team delete 7", "/fadmin team delete 3", "/fadmin team create"), "Created Team 3");
    }

    @Test
    void teamLockRefusesJoiningOnlyWhileARoundRuns() {
        run("join bob", "/fadmin team create", "/fadmin team create", "bob /fibteam join 1", "/fadmin lock");
        // The lock holds only during a round, so switching teams before start still works.
        assertHas(run("bob /fibteam join 2"), "[bob] [FIB] Joined Team 2.");
        run("/fadmin start");
        assertHas(run("bob /force team join 1", "bob /fibteam info"), "[bob] [FIB] Team lock is enabled!", "Team: Team 2");
    }

    @Test
    void skipItemComesBackAfterABarrierRespawnOrLoginUntilNoneAreLeft() throws Exception {
        run("join c", "/fadmin team create", "c /fibteam join 1");
        restart();
        // c joined before the restart and is offline when the round starts, yet still gets the
        // skip item on joining later.
        run("join a", "join b", "a /fibteam join 1", "b /fibteam join 1", "/fadmin start");
        String out = run("give a barrier", "use a 0 block", "show a");
        assertHas(out, "inventory 8: Skip / Joker", "in front: air");
        assertLacks(out, "inventory 0");
        assertHas(run("respawn b", "show b"), "inventory 8: Skip / Joker");
        assertHas(run("join c", "show c"), "inventory 8: Skip / Joker");
        // Three uses by a take the team's 3 skips to 0, b's use is refused, and the skip item is
        // gone afterwards.
        out = run("use a 8", "use a 8", "use a 8", "use b 8", "tick", "show a");
        assertHas(out, "(0 skips left)", "[b] [FIB] No skips left!", "action bar: " + name(1) + "  |  4:59  |  0 skips");
        assertLacks(out, "inventory 8");
    }

    @Test
    void settingsNeverGoUnderOneMinuteOrZeroSkips() {
        run("join gm op", "gm /fadmin settings");
        // These clicks try to push the round below 1 minute and the skips below 0; both settle at
        // their floors.
        String out = run("click gm 1", "click gm 0", "click gm 11", "click gm 11", "click gm 11", "click gm 11", "show gm");
        assertHas(out, "Round Duration | 1 min", "Max Skips | 0 per team");
    }

    @Test
    void revealIsRefusedWithoutTeamsDuringARoundAndWhileOneRuns() {
        assertHas(run("/fadmin reveal"), "[console] failed: No active teams to reveal!");
        run("join a", "/fadmin team create", "a /fibteam join 1", "/fadmin start");
        assertHas(run("/fadmin reveal"), "[console] failed: [FIB] Stop the game first before revealing!");
        run("/fadmin stop");
        assertHas(run("/fadmin reveal", "/fadmin reveal"), "Reveal started!", "failed: A reveal is already in progress!");
        // With one team the reveal takes 2 × 81 = 162 ticks, one place plus the final results.
        assertHas(run("tick 162"), "FINAL RESULTS");
    }
}
