package de.midanex.fib;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.midanex.fib.gui.RankingReveal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Main;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the mod in the stand-in server, as the start command does, and types console lines.
 */
abstract class ConsoleTest {

    /**
     * JUnit makes a new directory for each test, so every test starts from the default config and
     * no saved teams.
     */
    @TempDir Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Main server;

    @BeforeEach
    void startServer() throws Exception {
        server = new Main(ForceItemBattle.class.getName(), dir, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stopServer() {
        while (RankingReveal.isActive()) server.execute("tick");
        server.stop();
    }

    /** Stops the server and starts it again in the same directory; returns what the stop printed. */
    String restart() throws Exception {
        // Cleared first, so only the stop's own output is returned.
        out.reset();
        stopServer();
        String stopped = out.toString(StandardCharsets.UTF_8);
        startServer();
        return stopped;
    }

    /** Runs console lines; returns what they printed. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) server.execute(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The item that a team must find. */
    static ItemStack challenge(int teamId) {
        // Throws when the team id does not exist.
        return ForceItemBattle.getTeamManager().getTeam(teamId).orElseThrow().getCurrentChallenge();
    }

    static String name(int teamId) {
        return challenge(teamId).getHoverName().getString();
    }

    /** The console line by which a player picks up the item that a team must find. */
    static String give(String player, int teamId) {
        // Built from the registry id, so the line names exactly the item the team must find now.
        return "give " + player + " " + BuiltInRegistries.ITEM.getKey(challenge(teamId).getItem());
    }

    JsonObject config() throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve("data/forceitem_config.json"))).getAsJsonObject();
    }

    static void assertHas(String output, String... parts) {
        for (String part : parts) assertTrue(output.contains(part), () -> "missing «" + part + "» in:\n" + output);
    }

    static void assertLacks(String output, String... parts) {
        for (String part : parts) assertTrue(!output.contains(part), () -> "unexpected «" + part + "» in:\n" + output);
    }
}
