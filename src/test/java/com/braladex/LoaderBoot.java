/*
 * Starts a server through the loader named by the subclass and checks the outcome. It checks that
 * startup tags chunks with lucky blocks, and that breaking a block tagged with a fixed event
 * removes block and tag at once but runs the event only on a later tick, exactly once.
 */
package com.braladex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braladex.block.LuckyBlockManager;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Boots the stand-in server through one loader's entrypoint (each loader in its own test class and JVM). */
abstract class LoaderBoot {
    /**
     * JUnit gives each test a fresh empty folder, so every boot generates its world from scratch.
     */
    @TempDir
    Path world;

    /**
     * The loader name handed to Main.start; each subclass returns a different one.
     */
    abstract String loader();

    @Test
    void spawnChunksGetLuckyBlocksAndABrokenOneRunsItsEventOnceOnTheNextTick() throws Exception {
        ServerPlayer player = Main.start(loader(), world);
        ServerLevel level = player.level();
        // Startup must process exactly 25 chunks. SavedDataTest expects 26 once one imported chunk
        // is added, and CommandsTest's count line repeats this 25.
        assertEquals(25, ModWorldGen.processedCount(level));
        assertTrue(LuckyBlockManager.count(level) > 0);

        BlockPos lucky = LuckyBlockManager.findNearestLuckyBlock(level, player.blockPosition(), 100);
        assertNotNull(lucky);
        // Re-tagging with a fixed event makes the break produce exactly one known message,
        // whatever random tier generation chose.
        LuckyBlockManager.markAsLuckyBlockWithEvent(level, lucky, "straw_bed");
        int told = player.messages.size();

        // The block becomes air and loses its tag before any tick runs, so the only deferred part
        // is the event itself.
        assertTrue(player.gameMode.destroyBlock(lucky));
        assertTrue(level.getBlockState(lucky).isAir());
        assertFalse(LuckyBlockManager.isLuckyBlock(level, lucky));
        assertEquals(told, player.messages.size(), "the event waits for the next tick");

        // Two ticks rather than one: a single added message after both shows the event fired on a
        // tick and did not repeat on the second.
        level.getServer().tickServer();
        level.getServer().tickServer();
        assertEquals(told + 1, player.messages.size(), "the event ran once");
    }
}
