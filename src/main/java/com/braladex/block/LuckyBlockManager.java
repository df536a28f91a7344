/*
 * Keeps, per world, a saved map from block position to a tier string, which is either a tier name
 * or event: followed by an event name. Static helpers fetch the world's instance through
 * getOrCreate, which also imports older data via LegacyData. When a tagged block is broken,
 * triggerLuckyEvent reads and removes its tag and queues the event. ModWorldGen.onWorldTick then
 * calls runPendingEvents on the next world tick, which picks the event through LuckyBlockConfig
 * and runs it via LuckyEventHandler.
 */
package com.braladex.block;

import com.braladex.LegacyData;
import com.braladex.BralaDex;
import com.braladex.config.LuckyBlockConfig;
import com.braladex.event.LuckyEventHandler;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Tracks lucky block positions with their tiers and triggers their events.
 * Structure: tier -> random event of that tier
 */
public class LuckyBlockManager extends SavedData {

    /**
     * Legacy file name passed to LegacyData for import.
     */
    private static final String DATA_KEY = "braladex_data";

    // Lucky Block Structure: Tier -> Event
    public static final String TIER_VERY_UNLUCKY = "very_unlucky";
    public static final String TIER_UNLUCKY = "unlucky";
    public static final String TIER_NEUTRAL = "neutral";
    public static final String TIER_LUCKY = "lucky";
    public static final String TIER_VERY_LUCKY = "very_lucky";

    /**
     * The mark methods store keys as immutable positions; lookups match by coordinates, so any
     * BlockPos with equal x, y and z finds the entry.
     */
    private final Map<BlockPos, String> luckyBlocks = new HashMap<>();

    /**
     * Saved as a map under LuckyBlocks from x,y,z strings to tiers; for example BlockPos(10, -5,
     * 3) tagged lucky is written as key 10,-5,3 with value lucky, and read back through fromMap.
     */
    private static final Codec<LuckyBlockManager> CODEC = Codec.unboundedMap(Codec.STRING, Codec.STRING)
            .fieldOf("LuckyBlocks").codec()
            .xmap(LuckyBlockManager::fromMap, LuckyBlockManager::toMap);

    public static final SavedDataType<LuckyBlockManager> TYPE =
            new SavedDataType<>(Identifier.fromNamespaceAndPath("braladex", "lucky_blocks"), LuckyBlockManager::new, CODEC, null);

    public static LuckyBlockManager getOrCreate(ServerLevel world) {
        return LegacyData.getOrImport(world, TYPE, DATA_KEY, LuckyBlockManager::fromLegacy);
    }

    /**
     * Reads the older layout, where LuckyBlocks is a compound of position keys to string tags;
     * keys whose value is not a string are dropped before parsing.
     */
    private static LuckyBlockManager fromLegacy(CompoundTag nbt) {
        CompoundTag blocks = nbt.getCompoundOrEmpty("LuckyBlocks");
        Map<String, String> map = new HashMap<>();
        for (String key : blocks.keySet()) {
            blocks.getString(key).ifPresent(tier -> map.put(key, tier));
        }
        return fromMap(map);
    }

    /**
     * A key that does not split into exactly three parts, such as 1,2, is skipped with no log;
     * three parts containing a non-number, such as 1,a,3, log a warning and are skipped. Tier
     * values are kept as given, unchecked.
     */
    private static LuckyBlockManager fromMap(Map<String, String> blocks) {
        LuckyBlockManager manager = new LuckyBlockManager();
        for (Map.Entry<String, String> entry : blocks.entrySet()) {
            String[] coords = entry.getKey().split(",");
            if (coords.length == 3) {
                try {
                    BlockPos pos = new BlockPos(Integer.parseInt(coords[0]), Integer.parseInt(coords[1]), Integer.parseInt(coords[2]));
                    manager.luckyBlocks.put(pos, entry.getValue());
                } catch (NumberFormatException e) {
                    BralaDex.LOGGER.warn("Failed to parse lucky block position: {}", entry.getKey());
                }
            }
        }
        return manager;
    }

    private Map<String, String> toMap() {
        Map<String, String> blocks = new HashMap<>();
        for (Map.Entry<BlockPos, String> entry : luckyBlocks.entrySet()) {
            BlockPos pos = entry.getKey();
            blocks.put(pos.getX() + "," + pos.getY() + "," + pos.getZ(), entry.getValue());
        }
        return blocks;
    }

    /**
     * Any Level that is not a ServerLevel has no data here and yields false.
     */
    public static boolean isLuckyBlock(Level world, BlockPos pos) {
        if (world instanceof ServerLevel serverWorld) {
            LuckyBlockManager manager = getOrCreate(serverWorld);
            return manager.luckyBlocks.containsKey(pos);
        }
        return false;
    }

    /**
     * Gets the lucky block's tier (e.g., "lucky", "very_unlucky", or "event:<name>")
     */
    public static String getLuckyTier(Level world, BlockPos pos) {
        // Returns null for a non-server level or an untagged position.
        if (world instanceof ServerLevel serverWorld) {
            LuckyBlockManager manager = getOrCreate(serverWorld);
            return manager.luckyBlocks.get(pos);
        }
        return null;
    }

    /**
     * Overwrites any existing tag at the position; immutable() keeps a mutable position passed in
     * by a caller from changing the map key afterwards.
     */
    public static void markAsLuckyBlock(Level world, BlockPos pos, String tier) {
        if (world instanceof ServerLevel serverWorld) {
            LuckyBlockManager manager = getOrCreate(serverWorld);
            manager.luckyBlocks.put(pos.immutable(), tier);
            manager.setDirty();

            BralaDex.LOGGER.debug("Marked block at {} as lucky block (tier: {})", pos, tier);
        }
    }

    /**
     * Marks a block as a lucky block with a SPECIFIC event
     */
    public static void markAsLuckyBlockWithEvent(Level world, BlockPos pos, String eventName) {
        if (world instanceof ServerLevel serverWorld) {
            LuckyBlockManager manager = getOrCreate(serverWorld);
            // Store as "event:eventName" to bypass tier system
            String eventTier = "event:" + eventName;
            manager.luckyBlocks.put(pos.immutable(), eventTier);
            manager.setDirty();

            BralaDex.LOGGER.debug("Marked block at {} as lucky block with specific event: {}", pos, eventName);
        }
    }

    public static void removeLuckyTag(Level world, BlockPos pos) {
        if (world instanceof ServerLevel serverWorld) {
            LuckyBlockManager manager = getOrCreate(serverWorld);
            // Dirty is set only when a tag actually existed, so removing an untagged position
            // causes no save.
            if (manager.luckyBlocks.remove(pos) != null) {
                manager.setDirty();

                BralaDex.LOGGER.debug("Removed lucky tag from block at {}", pos);
            }
        }
    }

    public static void onBlockChanging(ServerLevel world, BlockPos pos, BlockState newState) {
        LuckyBlockManager manager = getOrCreate(world);
        if (manager.luckyBlocks.isEmpty()) return;

        if (manager.luckyBlocks.containsKey(pos)) {
            // The tag is dropped only when the block type changes; a state change on the same
            // block, such as a property update, keeps it.
            if (world.getBlockState(pos).getBlock() != newState.getBlock()) {
                manager.luckyBlocks.remove(pos);
                manager.setDirty();
            }
        }
    }

    public static int count(ServerLevel world) {
        return getOrCreate(world).luckyBlocks.size();
    }

    /**
     * Called when a player breaks a block.
     */
    public static void onPlayerBreak(ServerLevel world, BlockPos pos, Player player, BlockState state) {
        if (isLuckyBlock(world, pos)) {
            triggerLuckyEvent(world, pos, player, state);
        }
    }

    /**
     * Triggers a lucky event based on the block's tier
     */
    public static void triggerLuckyEvent(ServerLevel world, BlockPos pos, Player player, BlockState state) {
        // The tier must be read before removeLuckyTag, which deletes the only record of it; the
        // queued lambda carries the captured tier.
        String tier = getLuckyTier(world, pos);
        if (tier == null) return;

        // Removing the tag before queueing means a second trigger at the same position before the
        // next tick finds no tier and returns early, so one tag queues at most one event.
        BralaDex.LOGGER.info("Lucky block triggered at {} by player {} (tier: {})", pos, player.getName().getString(), tier);

        // Remove the tag so it cannot be triggered again
        removeLuckyTag(world, pos);

        // Defer the event to the next world tick (Deferred Event Queue)
        pendingEvents.computeIfAbsent(world, w -> new ConcurrentLinkedQueue<>())
            .add(() -> triggerEventForTier(world, pos, player, state, tier));
    }

    private static final Map<ServerLevel, Queue<Runnable>> pendingEvents = new ConcurrentHashMap<>();

    /**
     * Runs all pending queued lucky block events for this world
     * Called from the world tick handler.
     */
    public static void runPendingEvents(ServerLevel world) {
        // Auto-cleanup: remove worlds of other servers from our internal tracker to prevent leaks
        pendingEvents.keySet().removeIf(w -> w.getServer() != world.getServer());

        // The whole queue is taken out of the map before draining, so events queued while these
        // run land in a fresh queue and wait for the next tick instead of extending this loop.
        Queue<Runnable> queue = pendingEvents.remove(world);
        if (queue == null) return;

        Runnable event;
        while ((event = queue.poll()) != null) {
            try {
                // One event that throws is logged, and the rest still run.
                event.run();
            } catch (Exception e) {
                BralaDex.LOGGER.error("Lucky block event failed", e);
            }
        }
    }

    /**
     * Find nearest lucky block within radius
     */
    public static BlockPos findNearestLuckyBlock(ServerLevel world, BlockPos origin, int radius) {
        LuckyBlockManager manager = getOrCreate(world);
        BlockPos nearest = null;
        double nearestDistance = Double.MAX_VALUE;

        for (BlockPos pos : manager.luckyBlocks.keySet()) {
            double distance = pos.distSqr(origin);
            // Scans every tagged position and compares squared distances, so radius 5 admits
            // distSqr up to 25 inclusive; among equal distances the first in map iteration order
            // wins, and null is returned when none is in range.
            if (distance < nearestDistance && distance <= (radius * radius)) {
                nearestDistance = distance;
                nearest = pos;
            }
        }

        return nearest;
    }

    /**
     * Get all lucky blocks within radius
     */
    public static List<BlockPos> getLuckyBlocksInRadius(ServerLevel world, BlockPos origin, int radius) {
        LuckyBlockManager manager = getOrCreate(world);
        List<BlockPos> nearby = new ArrayList<>();

        for (BlockPos pos : manager.luckyBlocks.keySet()) {
            // Same inclusive squared-distance test; results come in map iteration order, not
            // sorted by distance.
            if (pos.distSqr(origin) <= (radius * radius)) {
                nearby.add(pos);
            }
        }

        return nearby;
    }

    /**
     * Trigger a specific event based on tier
     * Supports both tier-based selection (random) and a specific event name passed with "event:" prefix
     */
    private static void triggerEventForTier(ServerLevel world, BlockPos pos, Player player, BlockState state, String tier) {
        String eventName;

        // Check if tier descriptor is actually a targeted specific event
        if (tier.startsWith("event:")) {
            eventName = tier.substring(6); // Remove "event:" prefix
            BralaDex.LOGGER.info("Triggering specific event '{}' at {}", eventName, pos);
        } else {
            // Traditional tier-based random event selection
            LuckyBlockConfig config = LuckyBlockConfig.getInstance();
            // Any other tier string is passed to the config, which draws an event name at random
            // for it.
            eventName = config.selectRandomEvent(tier, world.getRandom());
            BralaDex.LOGGER.info("Triggering {} event '{}' at {}", tier, eventName, pos);
        }

        LuckyEventHandler.executeEvent(eventName, world, pos, player, state);
    }
}
