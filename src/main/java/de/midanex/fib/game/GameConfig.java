/*
 * Holds the game settings as public mutable fields with defaults, and keeps them in a JSON file
 * under the server directory. The constructor resolves the file path and then loads it. If the
 * file is missing, loading writes the defaults out. Otherwise only the keys that are present
 * overwrite fields, and the item blacklist is replaced as a whole. isBlacklisted matches items by
 * their registry id string.
 */
package de.midanex.fib.game;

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
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;

public class GameConfig {

    private static final Logger LOGGER = LogUtils.getLogger();

    public int challengeSeconds = 300;
    public int maxSkips = 3;
    public boolean enableBackpack = true;
    public boolean teamLock = false;
    public boolean giveSkippedItem = false;
    public boolean createGameWorldOnStart = false;

    /**
     * These defaults stay only until load finds a "blacklist" key; an empty array in the file
     * leaves the set empty. Insertion order is kept, so save writes entries in the same order.
     */
    public final Set<String> blacklist = new LinkedHashSet<>(Arrays.asList(
            "minecraft:bedrock",
            "minecraft:command_block",
            "minecraft:chain_command_block",
            "minecraft:repeating_command_block",
            "minecraft:barrier",
            "minecraft:structure_block",
            "minecraft:structure_void",
            "minecraft:debug_stick",
            "minecraft:jigsaw",
            "minecraft:light"
    ));

    private final Path saveFile;

    public GameConfig(MinecraftServer server) {
        // The file is data/forceitem_config.json under the server directory, and it is resolved
        // before load runs.
        this.saveFile = server.getServerDirectory().resolve("data").resolve("forceitem_config.json");
        load();
    }

    public void save() {
        try {
            // Creating the data folder first lets the very first save succeed on a fresh server.
            Files.createDirectories(saveFile.getParent());

            JsonObject root = new JsonObject();
            root.addProperty("challenge-seconds", challengeSeconds);
            root.addProperty("max-skips", maxSkips);
            root.addProperty("enable-backpack", enableBackpack);
            root.addProperty("team-lock", teamLock);
            // The key names are mixed hyphenated and camelCase; load reads exactly these strings,
            // so a rename must change both methods.
            root.addProperty("giveSkippedItem", giveSkippedItem);
            root.addProperty("createGameWorldOnStart", createGameWorldOnStart);

            JsonArray bl = new JsonArray();
            blacklist.forEach(bl::add);
            root.add("blacklist", bl);

            Files.writeString(saveFile, new GsonBuilder().setPrettyPrinting().create().toJson(root), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("[FIB] Failed to save config: {}", e.getMessage());
        }
    }

    private void load() {
        if (!Files.exists(saveFile)) {
            // A missing file gets the current defaults written to it, and nothing is read back.
            save();
            return;
        }

        try {
            String json = Files.readString(saveFile, StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();

            if (root.has("challenge-seconds")) challengeSeconds = root.get("challenge-seconds").getAsInt();
            if (root.has("max-skips")) maxSkips = root.get("max-skips").getAsInt();
            if (root.has("enable-backpack")) enableBackpack = root.get("enable-backpack").getAsBoolean();
            if (root.has("team-lock")) teamLock = root.get("team-lock").getAsBoolean();
            if (root.has("giveSkippedItem")) giveSkippedItem = root.get("giveSkippedItem").getAsBoolean();
            if (root.has("createGameWorldOnStart")) createGameWorldOnStart = root.get("createGameWorldOnStart").getAsBoolean();

            if (root.has("blacklist")) {
                // Clearing first makes the file's list replace the defaults rather than merge with
                // them.
                blacklist.clear();
                for (JsonElement el : root.getAsJsonArray("blacklist")) {
                    blacklist.add(el.getAsString());
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a wrong value type, such as a string where an int is read, lands
            // here. Fields already assigned before the failure keep their new values, and the rest
            // keep their defaults.
            LOGGER.error("[FIB] Failed to load config: {}", e.getMessage());
        }
    }

    public boolean isBlacklisted(Item item) {
        // The key prints as "namespace:path", such as "minecraft:bedrock", which is the form
        // blacklist entries must use.
        Identifier key = BuiltInRegistries.ITEM.getKey(item);
        return blacklist.contains(key.toString());
    }

    public String formatDuration() {
        // For example, 300 gives "5 min" and 90 gives "1m 30s".
        int mins = challengeSeconds / 60;
        int secs = challengeSeconds % 60;
        return secs == 0 ? mins + " min" : mins + "m " + secs + "s";
    }
}
