/*
 * Writes the older gzip NBT data files into a world folder before the first boot, so startup has
 * to import them. The tests then check three things. Imported tags land in the right dimension and
 * malformed keys are skipped. Saved data written by the server wins over a legacy file rewritten
 * afterwards. The lucky tag is kept or dropped depending on the new block state. All tests share
 * the one world and server started in startOnLegacyFiles.
 */
package com.braladex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braladex.block.LuckyBlockManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntArrayBinaryTag;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Lucky block tags and processed chunks: the pre-26.x import, saving through the codecs, a restart. */
class SavedDataTest {
    @TempDir
    static Path world;
    static ServerLevel overworld;

    /**
     * Wraps the payload in a root compound under the key "data" and saves it as name.dat with GZIP
     * compression, creating the folder first if needed.
     */
    static void writeLegacy(Path folder, String name, CompoundBinaryTag data) throws Exception {
        Files.createDirectories(folder);
        BinaryTagIO.writer().write(CompoundBinaryTag.builder().put("data", data).build(), folder.resolve(name + ".dat"), BinaryTagIO.Compression.GZIP);
    }

    /**
     * Arguments alternate position key and tier, for example "5,70,5", "lucky"; an odd count fails
     * on keysAndTiers[i + 1].
     */
    static void writeLuckyBlocks(Path folder, String... keysAndTiers) throws Exception {
        CompoundBinaryTag.Builder blocks = CompoundBinaryTag.builder();
        for (int i = 0; i < keysAndTiers.length; i += 2) {
            blocks.putString(keysAndTiers[i], keysAndTiers[i + 1]);
        }
        writeLegacy(folder, "braladex_data", CompoundBinaryTag.builder().put("LuckyBlocks", blocks.build()).build());
    }

    @BeforeAll
    static void startOnLegacyFiles() throws Exception {
        // Only "5,70,5" is a usable three-part position; "not,a,pos" and the two-part "1,2" must
        // be skipped by the import.
        writeLuckyBlocks(world.resolve("data"), "5,70,5", "lucky", "not,a,pos", "unlucky", "1,2", "neutral");
        // The DIM-1 folder is read as the nether, which the test confirms by finding very_lucky
        // there.
        writeLuckyBlocks(world.resolve("DIM-1/data"), "1,100,1", "very_lucky");
        // Processed chunks are stored as parallel X and Z int arrays; here one chunk, 40,40.
        writeLegacy(world.resolve("data"), "braladex_processed_chunks", CompoundBinaryTag.builder()
                .put("ChunkX", IntArrayBinaryTag.intArrayBinaryTag(40)).put("ChunkZ", IntArrayBinaryTag.intArrayBinaryTag(40)).build());
        // The server starts only after all legacy files exist, so the import happens during this
        // boot.
        overworld = Main.start("fabric", world).level();
    }

    @Test
    void thePreviousFormatIsImportedPerDimensionSkippingBadKeys() {
        assertEquals("lucky", LuckyBlockManager.getLuckyTier(overworld, new BlockPos(5, 70, 5)));
        assertEquals("very_lucky", LuckyBlockManager.getLuckyTier(overworld.getServer().getLevel(Level.NETHER), new BlockPos(1, 100, 1)));
        assertEquals(0, LuckyBlockManager.count(overworld.getServer().getLevel(Level.END)));
        // 25 chunks processed at startup plus the one imported chunk 40,40.
        assertEquals(26, ModWorldGen.processedCount(overworld));
        int count = LuckyBlockManager.count(overworld);
        // Loading and ticking chunk 40,40 would add new tags if it were not already marked
        // processed.
        overworld.getChunk(40, 40);
        overworld.getServer().tickServer();
        assertEquals(count, LuckyBlockManager.count(overworld), "an imported processed chunk is not generated again");
    }

    @Test
    void aRestartReadsTheSavedDataBackAndNotTheOldFiles() throws Exception {
        int count = LuckyBlockManager.count(overworld);
        // Saving writes data/braladex/lucky_blocks.json, and the restart below must prefer it to
        // the legacy file.
        overworld.getServer().saveAll();
        assertTrue(Files.isRegularFile(world.resolve("data/braladex/lucky_blocks.json")));
        // A new legacy entry at 6,70,6 that the restart must ignore, because saved data already
        // exists.
        writeLuckyBlocks(world.resolve("data"), "6,70,6", "lucky");

        // Reopens the same world folder with a new server instance, so everything below is read
        // back from disk.
        MinecraftServer restarted = new MinecraftServer(world, 1L);
        ServerLevel again = restarted.overworld();
        assertEquals(count, LuckyBlockManager.count(again));
        assertEquals("lucky", LuckyBlockManager.getLuckyTier(again, new BlockPos(5, 70, 5)));
        assertNull(LuckyBlockManager.getLuckyTier(again, new BlockPos(6, 70, 6)));
        // The nether's single imported entry survived the save and reload.
        assertEquals(1, LuckyBlockManager.count(restarted.getLevel(Level.NETHER)));
        assertEquals(26, ModWorldGen.processedCount(again));
        // Chunk 0,0 is one of the already-processed startup chunks, so ticking it must not add
        // tags.
        again.getChunk(0, 0);
        restarted.tickServer();
        assertEquals(count, LuckyBlockManager.count(again), "a processed chunk is not generated again");
    }

    @Test
    void aTagIsDroppedOnlyWhenTheBlockChangesToAnotherBlock() {
        BlockPos pos = new BlockPos(7, 60, 7);
        LuckyBlockManager.markAsLuckyBlock(overworld, pos, "lucky");
        // Passing the block's current state counts as no change, so the tag stays.
        LuckyBlockManager.onBlockChanging(overworld, pos, overworld.getBlockState(pos));
        assertTrue(LuckyBlockManager.isLuckyBlock(overworld, pos));
        // A different block (dirt) replacing it drops the tag.
        LuckyBlockManager.onBlockChanging(overworld, pos, BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("dirt")).defaultBlockState());
        assertFalse(LuckyBlockManager.isLuckyBlock(overworld, pos));
    }
}
