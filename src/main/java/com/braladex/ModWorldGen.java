/*
 * Tags random eligible positions in each newly loaded chunk as lucky blocks, spreading the work
 * over server ticks. onChunkLoad queues chunks missing from a per-world ProcessedChunks record.
 * onWorldTick first runs deferred lucky block events and ExtraEvents, then drains up to
 * chunksPerTick queued chunks for that world. Each drained chunk is checked again, filled by
 * generateLuckyBlocksInChunk through LuckyBlockManager.markAsLuckyBlock, and recorded as processed
 * in world save data.
 */
package com.braladex;

import com.braladex.block.LuckyBlockManager;
import com.braladex.config.LuckyBlockConfig;
import com.braladex.event.ExtraEvents;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Handles world generation of Lucky Blocks - Iterative Chunked Processing
 */
public class ModWorldGen {

    /**
     * Legacy file name handed to LegacyData when importing the processed-chunk set.
     */
    private static final String DATA_KEY = "braladex_processed_chunks";
    /**
     * Per-world FIFO queues of chunks awaiting processing; the concurrent map and queue types
     * allow adds and polls without external locking.
     */
    private static final Map<ServerLevel, Queue<ChunkTask>> pendingChunks = new ConcurrentHashMap<>();

    /**
     * Caps how many queued chunks one world processes per tick; at 2, a backlog of 100 chunks
     * takes 50 ticks.
     */
    private static int chunksPerTick = 2;

    public static void onChunkLoad(ServerLevel world, ChunkAccess chunk) {
        ProcessedChunks processed = ProcessedChunks.getOrCreate(world);
        ChunkPos chunkPos = chunk.getPos();

        // A chunk loaded again before its task runs is queued twice; the later task finds it
        // already marked in processChunkTask and does nothing.
        if (!processed.isProcessed(chunkPos)) {
            pendingChunks.computeIfAbsent(world, k -> new ConcurrentLinkedQueue<>())
                    .offer(new ChunkTask(world, chunk, chunkPos));
        }
    }

    public static void onWorldTick(ServerLevel world) {
        LuckyBlockManager.runPendingEvents(world);

        ExtraEvents.tick(world);

        // Auto-cleanup: remove worlds of other servers from our internal tracker to prevent leaks
        pendingChunks.keySet().removeIf(w -> w.getServer() != world.getServer());

        Queue<ChunkTask> queue = pendingChunks.get(world);
        for (int i = 0; i < chunksPerTick && queue != null && !queue.isEmpty(); i++) {
            ChunkTask task = queue.poll();
            if (task != null) {
                processChunkTask(task);
            }
        }
    }

    /** Number of chunks already processed in this world. */
    public static int processedCount(ServerLevel world) {
        return ProcessedChunks.getOrCreate(world).processedChunks.size();
    }

    private static void processChunkTask(ChunkTask task) {
        try {
            ProcessedChunks processed = ProcessedChunks.getOrCreate(task.world);
            if (!processed.isProcessed(task.chunkPos)) {
                int generatedBlocks = generateLuckyBlocksInChunk(task.world, task.chunk, task.chunkPos.x(), task.chunkPos.z());
                // Marked even when nothing was tagged, so chunks with no eligible blocks are not
                // retried; because marking follows generation, a chunk whose generation threw
                // stays unmarked and is queued again on a later load.
                processed.markProcessed(task.chunkPos);

                if (generatedBlocks > 0) {
                    String dimension = task.world.dimension().identifier().toString();
                    BralaDex.LOGGER.debug("Generated {} lucky blocks in chunk [{}, {}] in {}",
                            generatedBlocks, task.chunkPos.x(), task.chunkPos.z(), dimension);
                }
            }
        } catch (Exception e) {
            BralaDex.LOGGER.error("Error processing chunk {}: {}", task.chunkPos, e.getMessage());
        }
    }

    private static class ChunkTask {
        final ServerLevel world;
        final ChunkAccess chunk;
        final ChunkPos chunkPos;

        ChunkTask(ServerLevel world, ChunkAccess chunk, ChunkPos chunkPos) {
            this.world = world;
            this.chunk = chunk;
            this.chunkPos = chunkPos;
        }
    }

    /**
     * Samples random positions inside the chunk and tags eligible ones with a tier drawn from the
     * config, returning how many were tagged.
     */
    public static int generateLuckyBlocksInChunk(ServerLevel world, ChunkAccess chunk, int chunkX, int chunkZ) {
        LuckyBlockConfig config = LuckyBlockConfig.getInstance();

        int startX = chunkX << 4;
        int startZ = chunkZ << 4;
        int blocksTagged = 0;

        // Calculate expected blocks (256 columns per chunk times world height)
        int targetCount = (int) (256 * (world.getMaxY() + 1 - world.getMinY()) * config.overallSpawnChance);
        int attempts = targetCount * 10; // Allow extra attempts

        // DIAGNOSTIC: Track distribution by height zones
        int surfaceBlocks = 0;
        int undergroundBlocks = 0;

        int minHeight = world.getMinY();
        int maxHeight = world.getMaxY();
        int heightRange = maxHeight - minHeight;

        // Calculate height zones (use correct dimension bounds)
        int surfaceStart = maxHeight - 200; // Top 200 blocks
        int surfaceRange = 200; // Surface zone height
        int midStart = minHeight + (heightRange / 2);
        int midRange = heightRange / 2; // Upper half of the world
        int deepRange = heightRange / 2; // Deep zone (below middle)

        for (int i = 0; i < attempts && blocksTagged < targetCount * 2; i++) {
            int x = startX + world.getRandom().nextInt(16);
            int z = startZ + world.getRandom().nextInt(16);

            // Weighted distribution across height zones:
            // 40% surface, 30% mid, 30% deep
            double zoneRoll = world.getRandom().nextDouble();
            int y;
            if (zoneRoll < 0.4) {
                // Surface zone - 40% chance
                y = surfaceStart + world.getRandom().nextInt(surfaceRange);
            } else if (zoneRoll < 0.7) {
                // Mid zone - 30% chance
                y = midStart + world.getRandom().nextInt(midRange);
            } else {
                // Deep zone - 30% chance
                y = minHeight + world.getRandom().nextInt(deepRange);
            }

            // Clamp to world bounds for the specific dimension
            y = Math.max(minHeight, Math.min(maxHeight, y));

            BlockPos pos = new BlockPos(x, y, z);

            // Already-tagged positions and ineligible blocks still use up an attempt.
            if (!LuckyBlockManager.isLuckyBlock(world, pos)) {
                BlockState state = world.getBlockState(pos);

                if (shouldBlockBeEligible(state)) {
                    // Assign a random tier to the lucky block
                    String tier = config.selectRandomTier(world.getRandom());
                    LuckyBlockManager.markAsLuckyBlock(world, pos, tier);
                    blocksTagged++;

                    // DIAGNOSTIC: Track distribution
                    if (y > 60) { // Surface and above
                        surfaceBlocks++;
                    } else { // Underground (y <= 60)
                        undergroundBlocks++;
                    }
                }
            }
        }

        if (blocksTagged > 0) {
            BralaDex.LOGGER.debug("Tagged {} lucky blocks in chunk [{}, {}] - Surface: {}, Underground: {}",
                    blocksTagged, chunkX, chunkZ, surfaceBlocks, undergroundBlocks);
        }

        return blocksTagged;
    }

    public static boolean isBlockEligibleForLucky(BlockState state) {
        return shouldBlockBeEligible(state);
    }

    /**
     * Rejects air, any state holding a fluid (waterlogged blocks included), blocks with negative
     * destroy speed read with no level or position given, and blocks whose string form contains
     * portal or fire anywhere, so any name merely containing fire is excluded too.
     */
    private static boolean shouldBlockBeEligible(BlockState state) {
        if (state.isAir()) return false;
        if (!state.getFluidState().isEmpty()) return false;

        // Skip unbreakable blocks (negative destroy speed), portals and fire.
        if (state.getDestroySpeed(null, null) < 0.0f) return false;

        String blockId = state.getBlock().toString();
        if (blockId.indexOf("portal") >= 0 || blockId.indexOf("fire") >= 0) return false;

        return true;
    }

    /**
     * Per-world saved set of chunk positions already filled; nothing removes entries, so it only
     * grows.
     */
    private static class ProcessedChunks extends SavedData {
        private final Set<ChunkPos> processedChunks = new HashSet<>();

        public ProcessedChunks() {}

        /**
         * Saved as two parallel int arrays, ChunkX and ChunkZ; both getters stream the same
         * unmodified HashSet, so the nth x pairs with the nth z. On decode, extra entries in the
         * longer array are ignored and duplicate pairs collapse in the set.
         */
        private static final Codec<ProcessedChunks> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT_STREAM.fieldOf("ChunkX").forGetter(s -> s.processedChunks.stream().mapToInt(ChunkPos::x)),
                Codec.INT_STREAM.fieldOf("ChunkZ").forGetter(s -> s.processedChunks.stream().mapToInt(ChunkPos::z))
        ).apply(i, (xs, zs) -> {
            ProcessedChunks state = new ProcessedChunks();
            int[] x = xs.toArray();
            int[] z = zs.toArray();
            for (int n = 0; n < Math.min(x.length, z.length); n++) state.processedChunks.add(new ChunkPos(x[n], z[n]));
            return state;
        }));

        private static final SavedDataType<ProcessedChunks> TYPE =
                new SavedDataType<>(Identifier.fromNamespaceAndPath("braladex", "processed_chunks"), ProcessedChunks::new, CODEC, null);

        public static ProcessedChunks getOrCreate(ServerLevel world) {
            return LegacyData.getOrImport(world, TYPE, DATA_KEY, ProcessedChunks::fromLegacy);
        }

        /**
         * Reads the same two arrays from the legacy tag; a missing array counts as empty, so both
         * missing yields an empty set.
         */
        private static ProcessedChunks fromLegacy(CompoundTag nbt) {
            ProcessedChunks state = new ProcessedChunks();
            int[] x = nbt.getIntArray("ChunkX").orElse(new int[0]);
            int[] z = nbt.getIntArray("ChunkZ").orElse(new int[0]);
            for (int n = 0; n < Math.min(x.length, z.length); n++) {
                state.processedChunks.add(new ChunkPos(x[n], z[n]));
            }
            return state;
        }

        public boolean isProcessed(ChunkPos pos) { return processedChunks.contains(pos); }
        /**
         * setDirty makes storage write the updated set at the next save.
         */
        public void markProcessed(ChunkPos pos) { processedChunks.add(pos); setDirty(); }
    }
}
