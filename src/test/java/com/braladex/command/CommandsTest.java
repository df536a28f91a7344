/*
 * Types each /luckyblock subcommand as a player on one started server and compares the exact chat
 * lines it sends back. Before each test the player is put back at spawn looking straight down at
 * BELOW, the block most commands act on. run collects only the messages a command added. skyHigh
 * moves the player far away looking up, to force the "none found" and "not looking at a block"
 * replies.
 */
package com.braladex.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braladex.block.LuckyBlockManager;
import com.braladex.config.LuckyBlockConfig;
import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each /luckyblock subcommand typed at the started server, as the mod registers it. */
class CommandsTest {
    static ServerPlayer player;
    static ServerLevel level;
    /**
     * The block directly under the spawn point the player is moved to before each test.
     */
    static final BlockPos BELOW = new BlockPos(0, 64, 0);

    @BeforeAll
    static void start(@TempDir Path world) throws Exception {
        player = Main.start("fabric", world);
        level = player.level();
    }

    @BeforeEach
    void standAtSpawnLookingDown() {
        // Pitch 90 points straight down, so the targeted block is BELOW at 0,64,0.
        player.snapTo(0.5, 65, 0.5, 0F, 90F);
    }

    /**
     * Counts messages before and after the command and copies the new ones; a copy is needed
     * because subList is a live view that later messages would change.
     */
    static List<String> run(ServerPlayer who, String command) {
        int before = who.messages.size();
        level.getServer().runCommand(who, command);
        return new ArrayList<>(who.messages.subList(before, who.messages.size()));
    }

    static List<String> run(String command) {
        return run(player, command);
    }

    /**
     * Height 300 with pitch -90 (looking up) puts no block in reach and no lucky block within
     * small radii.
     */
    static void skyHigh() {
        player.snapTo(0.5, 300, 0.5, 0F, -90F);
    }

    @Test
    void findTellsTheNearestOrNone() {
        // Position, distance and tier depend on generated tags, so only the shape of the reply is
        // checked.
        assertTrue(run("luckyblock find").get(0).matches("Nearest lucky block at \\[-?\\d+, -?\\d+, -?\\d+\\], [\\d.]+ blocks away \\(tier: \\w+\\)"));
        skyHigh();
        assertEquals(List.of("No lucky blocks within 5 blocks"), run("luckyblock find 5"));
    }

    @Test
    void listTellsEachBlockInTheRadius() {
        // The expected total comes from the manager using the same centre (the player's block,
        // BELOW.above()) and radius as the command.
        int found = LuckyBlockManager.getLuckyBlocksInRadius(level, BELOW.above(), 3).size();
        List<String> lines = run("luckyblock list 3");
        assertEquals("Found " + found + " lucky blocks within 3 blocks:", lines.get(0));
        // One header line plus one line per block found.
        assertEquals(found + 1, lines.size());
        skyHigh();
        // Without an argument the radius is 50.
        assertEquals(List.of("No lucky blocks within 50 blocks"), run("luckyblock list"));
    }

    @Test
    void infoDescribesTheLookedAtBlock() {
        LuckyBlockManager.markAsLuckyBlock(level, BELOW, "lucky");
        // The whole description arrives as a single multi-line message.
        assertEquals("Block: Grass Block\nPosition: [0, 64, 0]\nThis is a lucky block!\nTier: lucky\n"
                + "Eligible for lucky blocks: true\nId: Block{minecraft:grass_block}", run("luckyblock info").get(0));
        skyHigh();
        assertEquals(List.of("You must be looking at a block"), run("luckyblock info"));
    }

    @Test
    void markTagsTheLookedAtBlockWithATierOrAnEvent() {
        String told = run("luckyblock mark").get(0);
        assertEquals("Marked the block at [0, 64, 0] as a lucky block (tier: " + LuckyBlockManager.getLuckyTier(level, BELOW) + ")", told);
        // "Straw Bed" is normalized to straw_bed; "no such" becoming "no_such" shows lowercasing
        // and spaces turned into underscores.
        assertEquals(List.of("Marked block at [0, 64, 0] with event: straw_bed"), run("luckyblock mark Straw Bed"));
        assertEquals(List.of("Unknown event: no such (normalized to: no_such)"), run("luckyblock mark no such"));
        // A block marked with an event stores the tier text "event:straw_bed".
        assertEquals("event:straw_bed", LuckyBlockManager.getLuckyTier(level, BELOW));
    }

    @Test
    void generateTagsTheLoadedChunksInRange() {
        int before = LuckyBlockManager.count(level);
        List<String> lines = run("luckyblock generate 1");
        int added = LuckyBlockManager.count(level) - before;
        assertTrue(added > 0);
        // Radius 1 covers a 3 by 3 square of chunks, hence 9.
        assertEquals(List.of("Generating lucky blocks in the loaded chunks nearby...", "Generated " + added + " lucky blocks in 9 chunks"), lines);
    }

    @Test
    void reloadReadsTheEditedSettings() throws Exception {
        Path file = Path.of("config/braladex.json");
        String original = Files.readString(file);
        try {
            // Depends on the file holding this exact text; the very unlucky chance raised to 1.0
            // forces the next mark to pick very_unlucky.
            Files.writeString(file, original.replace("\"veryUnluckyChance\": 0.1", "\"veryUnluckyChance\": 1.0"));
            assertEquals(List.of("Lucky Block configuration reloaded"), run("luckyblock reload"));
            run("luckyblock mark");
            assertEquals("very_unlucky", LuckyBlockManager.getLuckyTier(level, BELOW));
        } finally {
            Files.writeString(file, original);
            LuckyBlockConfig.reload();
        }
    }

    @Test
    void eventsAndCountTellTheTotals() {
        List<String> names = LuckyBlockConfig.getInstance().allEvents();
        assertEquals(List.of(names.size() + " events: " + String.join(",", names)), run("luckyblock events"));
        assertEquals(List.of("lucky blocks: " + LuckyBlockManager.count(level) + ", processed chunks: 25"), run("luckyblock count"));
    }

    @Test
    void triggerRunsTheEventWhereThePlayerStands() {
        // The event's own message comes first, then the command's confirmation.
        assertEquals(List.of("§e🛏 A straw bed - nap without moving your spawn.", "Triggered event: straw_bed"), run("luckyblock trigger straw_bed"));
        assertEquals(List.of("Unknown event: nope"), run("luckyblock trigger nope"));
    }

    @Test
    void playerbreakBreaksAsThePlayerAndTheEventFollows() {
        LuckyBlockManager.markAsLuckyBlockWithEvent(level, new BlockPos(3, 64, 3), "straw_bed");
        // The command reports the break result straight away; the event message only arrives on
        // the next tick.
        assertEquals(List.of("playerbreak 3, 64, 3 -> true"), run("luckyblock playerbreak 3 64 3"));
        int before = player.messages.size();
        level.getServer().tickServer();
        assertEquals(List.of("§e🛏 A straw bed - nap without moving your spawn."), player.messages.subList(before, player.messages.size()));
        // Only the ending is checked; position 1000,64,0 lies outside the loaded chunks.
        assertTrue(run("luckyblock playerbreak 1000 64 0").get(0).endsWith("That position is not loaded"));
    }

    @Test
    void onlyOperatorsAndCreativePlayersMayUseTheTree() {
        // A new player with permission level 0 cannot see the command tree, so the dispatcher
        // reports an unknown command.
        ServerPlayer guest = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Guest"), 0);
        assertEquals(List.of("Unknown or incomplete command, see below for error"), run(guest, "luckyblock count"));
        // Switching to creative is enough to gain access without operator level.
        guest.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        assertTrue(run(guest, "luckyblock count").get(0).startsWith("lucky blocks: "));
    }

    @Test
    void aBadArgumentIsToldAsBrigadierTellsIt() {
        // find's radius argument is capped at 1000.
        assertEquals(List.of("Integer must not be more than 1000, found 5000"), run("luckyblock find 5000"));
        assertEquals(List.of("Invalid integer 'far'"), run("luckyblock list far"));
        // trigger needs an event name; without it the command is incomplete.
        assertEquals(List.of("Unknown or incomplete command, see below for error"), run("luckyblock trigger"));
    }
}
