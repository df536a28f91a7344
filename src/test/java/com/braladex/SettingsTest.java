/*
 * Checks the settings file's lifecycle through LuckyBlockConfig. A first start writes the defaults
 * at version 2. Edits take effect after reload. A version 1 file gains the new default events
 * while keeping its own entries. Invalid JSON falls back to the defaults. All tests share one
 * server and the one settings file.
 */
package com.braladex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braladex.block.LuckyBlockManager;
import com.braladex.config.LuckyBlockConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** config/braladex.json: written on the first start, read on the next, upgraded from version 1. */
class SettingsTest {
    /**
     * Relative path, resolved against the working directory rather than the temporary world, so it
     * outlives each test and must be deleted by hand.
     */
    static final Path FILE = Path.of("config/braladex.json");
    static ServerPlayer player;
    static ServerLevel level;

    @BeforeAll
    static void firstStart(@TempDir Path world) throws Exception {
        // Deleting first ensures the boot below writes a fresh default file.
        Files.deleteIfExists(FILE);
        player = Main.start("fabric", world);
        level = player.level();
    }

    @AfterAll
    static void removeSettings() throws Exception {
        Files.deleteIfExists(FILE);
    }

    /**
     * Re-reads and parses the file on each call, so it reflects whatever the latest reload wrote.
     */
    static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
    }

    @Test
    void theFirstStartWritesTheDefaults() throws Exception {
        JsonObject json = saved();
        // A fresh file is already at version 2, so no upgrade applies to it.
        assertEquals(2, json.get("configVersion").getAsInt());
        assertEquals(22, json.getAsJsonObject("veryUnluckyEvents").size());
        assertEquals(10, json.getAsJsonObject("neutralEvents").get("straw_bed").getAsInt());
        assertEquals(10, json.getAsJsonObject("veryLuckyEvents").get("give_mace").getAsInt());
        assertTrue(json.has("unluckyEvents") && json.has("luckyEvents"));
    }

    @Test
    void anEditedFileDecidesTiersAndEvents() throws Exception {
        // Every tier chance is 0 except lucky at 1, so mark must pick lucky. The lucky table holds
        // only straw_bed, weight 3, so every random pick returns it.
        Files.writeString(FILE, "{\"configVersion\": 2, \"veryUnluckyChance\": 0, \"unluckyChance\": 0, \"neutralChance\": 0,"
                + " \"luckyChance\": 1, \"veryLuckyChance\": 0, \"luckyEvents\": {\"straw_bed\": 3}}");
        LuckyBlockConfig.reload();
        BlockPos pos = new BlockPos(0, 64, 0);
        level.getServer().runCommand(player, "luckyblock mark");
        assertEquals("lucky", LuckyBlockManager.getLuckyTier(level, pos));
        // Twenty draws give a random choice many chances to return anything else.
        for (int i = 0; i < 20; i++) {
            assertEquals("straw_bed", LuckyBlockConfig.getInstance().selectRandomEvent("lucky", level.getRandom()));
        }
    }

    @Test
    void anOlderFileGetsTheExtraEventsAndKeepsItsOwn() throws Exception {
        // A version 1 file with just two neutral entries; reload must upgrade it and write the
        // result back.
        Files.writeString(FILE, "{\"configVersion\": 1, \"neutralEvents\": {\"message\": 40, \"nothing\": 1}}");
        LuckyBlockConfig.reload();
        JsonObject neutral = saved().getAsJsonObject("neutralEvents");
        assertEquals(2, saved().get("configVersion").getAsInt());
        assertEquals(40, neutral.get("message").getAsInt());
        assertEquals(1, neutral.get("nothing").getAsInt());
        // straw_bed is added at its default weight 10, next to the file's own weights 40 and 1.
        assertEquals(10, neutral.get("straw_bed").getAsInt());
        assertTrue(!neutral.has("spawn_pig"), "entries the file left out stay out");
    }

    @Test
    void aMalformedFileGivesTheDefaults() throws Exception {
        // The missing comma after 2 makes this invalid JSON.
        Files.writeString(FILE, "{\"configVersion\": 2 \"luckyChance\": 1}");
        LuckyBlockConfig.reload();
        // 22 very unlucky events is the default table size, showing the defaults were used.
        assertEquals(22, LuckyBlockConfig.getInstance().veryUnluckyEvents.size());
    }
}
