/*
 * Keeps the FIB teams in memory, keyed by numeric id, and mirrors them to a JSON file under the
 * server directory. The constructor loads that file once, and every method that changes teams or
 * membership calls save(), which rewrites the whole file. Membership lives inside each FibTeam, so
 * finding a player's team scans all teams. joinTeam relies on that scan to pull a player out of
 * any old team before adding them to the new one.
 */
package de.midanex.fib.team;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/**
 * Handles creation, lookup, and persistence of FIB teams and player assignments.
 */
public class TeamManager {

    private static final Logger LOGGER     = LogUtils.getLogger();
    private static final int    MAX_TEAMS  = 100;

    private final MinecraftServer server;
    private final Path saveFile;

    /**
     * Insertion order sets the order of getAllTeams, of the teams in the save file, and which team
     * getTeamOf finds first.
     */
    private final Map<Integer, FibTeam> teams = new LinkedHashMap<>();

    // ─── Constructor ─────────────────────────────────────────────────────────

    public TeamManager(MinecraftServer server) {
        this.server   = server;
        // Resolves to data/forceitem_teams.json inside the server directory; save() creates the
        // data folder if it is absent.
        this.saveFile = server.getServerDirectory()
                .resolve("data")
                .resolve("forceitem_teams.json");
        // Runs once per manager, so teams saved earlier are in memory before any other call.
        load();
    }

    // ─── Team CRUD ────────────────────────────────────────────────────────────

    /** Creates the next available team. Returns null if the cap is reached. */
    public FibTeam createTeam() {
        // Picks the lowest free id, so deleted ids are reused: with teams 1, 2 and 4 the next team
        // gets id 3.
        for (int id = 1; id <= MAX_TEAMS; id++) {
            if (!teams.containsKey(id)) {
                FibTeam t = new FibTeam(id);
                teams.put(id, t);
                save();
                return t;
            }
        }
        return null; // all 100 IDs taken
    }

    /** Deletes a team by ID. Players in that team are left without a team. */
    public boolean deleteTeam(int id) {
        // Only the team entry goes; its members are not moved anywhere, and the deleted id becomes
        // free for createTeam.
        FibTeam removed = teams.remove(id);
        if (removed != null) {
            save();
            return true;
        }
        return false;
    }

    public Optional<FibTeam> getTeam(int id) {
        return Optional.ofNullable(teams.get(id));
    }

    public Collection<FibTeam> getAllTeams() {
        // A read-only live view, so later changes to the map show through it.
        return Collections.unmodifiableCollection(teams.values());
    }

    /** Returns only teams that have at least one member. */
    public List<FibTeam> getActiveTeams() {
        return teams.values().stream()
                .filter(t -> !t.isEmpty())
                .collect(Collectors.toList());
    }

    // ─── Player ↔ Team lookup ─────────────────────────────────────────────────

    public Optional<FibTeam> getTeamOf(UUID playerUuid) {
        // Linear scan over all teams in map order, returning the first team that reports the
        // player as a member.
        return teams.values().stream()
                .filter(t -> t.hasMember(playerUuid))
                .findFirst();
    }

    public Optional<FibTeam> getTeamOf(ServerPlayer player) {
        return getTeamOf(player.getUUID());
    }

    /** Move a player to a (possibly different) team. Returns false if target not found. */
    public boolean joinTeam(UUID playerUuid, int teamId) {
        FibTeam target = teams.get(teamId);
        if (target == null) return false;
        // Remove from their previous team first
        getTeamOf(playerUuid).ifPresent(old -> old.removeMember(playerUuid));
        target.addMember(playerUuid);
        save();
        return true;
    }

    /** Remove a player from their current team (no destination). */
    public void leaveTeam(UUID playerUuid) {
        getTeamOf(playerUuid).ifPresent(t -> {
            t.removeMember(playerUuid);
            save();
        });
    }

    // ─── Persistence ─────────────────────────────────────────────────────────

    public void save() {
        try {
            Files.createDirectories(saveFile.getParent());

            JsonObject root  = new JsonObject();
            JsonArray  arr   = new JsonArray();

            for (FibTeam t : teams.values()) {
                JsonObject obj = new JsonObject();
                obj.addProperty("id", t.getId());

                JsonArray members = new JsonArray();
                t.getMembers().forEach(u -> members.add(u.toString()));
                obj.add("members", members);
                obj.addProperty("score", t.getScore());
                arr.add(obj);
            }

            root.add("teams", arr);

            // Replaces the file's entire content with the current map on each call.
            Files.writeString(saveFile,
                    new GsonBuilder().setPrettyPrinting().create().toJson(root),
                    StandardCharsets.UTF_8);

        } catch (IOException e) {
            // The error is only logged, so in-memory changes stay in place even when writing
            // fails.
            LOGGER.error("[FIB] Failed to save team data: {}", e.getMessage());
        }
    }

    private void load() {
        // A missing file leaves the manager with no teams.
        if (!Files.exists(saveFile)) return;
        try {
            String json = Files.readString(saveFile, StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            JsonArray arr = root.getAsJsonArray("teams");

            for (JsonElement el : arr) {
                JsonObject obj = el.getAsJsonObject();
                int id = obj.get("id").getAsInt();
                FibTeam t = new FibTeam(id);

                for (JsonElement m : obj.getAsJsonArray("members")) {
                    t.addMember(UUID.fromString(m.getAsString()));
                }
                // The saved score is handed to addScore on the freshly built team.
                t.addScore(obj.get("score").getAsInt());

                teams.put(id, t);
            }
            LOGGER.info("[FIB] Loaded {} teams from disk.", teams.size());
        } catch (Exception e) {
            // Catches every parse or read failure; teams put into the map before the failure stay
            // loaded.
            LOGGER.error("[FIB] Failed to load team data: {}", e.getMessage());
        }
    }
}
