/*
 * Holds the lucky-block tuning values: five tier chances, an overall spawn chance and a weighted
 * map of event names for each tier, all stored as pretty-printed JSON through Gson. One shared
 * instance is created lazily by getInstance and replaced by reload. Both go through load, which
 * reads the file, or else builds defaults and writes them back. Files with an older configVersion
 * get ExtraEvents defaults merged in and are rewritten. At runtime a caller picks a tier name with
 * selectRandomTier and passes it to selectRandomEvent to draw an event name. allEvents and
 * eventExists search all five maps.
 */
package com.braladex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.braladex.BralaDex;
import com.braladex.event.ExtraEvents;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.util.RandomSource;

/**
 * Configuration class for Lucky Block World mod.
 * Allows configuration of spawn chances and event probabilities via JSON file.
 */
public class LuckyBlockConfig {

    /**
     * Gson skips static fields by default, so GSON, CONFIG_FILE, CURRENT_CONFIG_VERSION and
     * instance never appear in the JSON; only the public instance fields are written and read.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative path, so it resolves against the process working directory, not a fixed game
     * folder.
     */
    private static final String CONFIG_FILE = "config/braladex.json";

    // Spawn chances for each outcome tier (expected to sum to 1.0)
    public double veryUnluckyChance = 0.10;
    /**
     * selectRandomTier stacks these in the fixed order very unlucky, unlucky, neutral, lucky, very
     * lucky, so each value is the width of that tier's slice of the roll.
     */
    public double unluckyChance = 0.25;
    public double neutralChance = 0.20;
    public double luckyChance = 0.25;
    public double veryLuckyChance = 0.10;

    // Overall spawn chance (0.0 to 1.0)
    public double overallSpawnChance = 0.005;

    // Weighted event lists per tier (higher weight = more likely to be picked)
    public Map<String, Integer> veryUnluckyEvents = new HashMap<>();
    /**
     * Keys are event names matched exactly by selectRandomEvent and eventExists, and values are
     * relative weights. A name may appear in more than one tier, and the maps are public and
     * mutable.
     */
    public Map<String, Integer> unluckyEvents = new HashMap<>();
    public Map<String, Integer> neutralEvents = new HashMap<>();
    public Map<String, Integer> luckyEvents = new HashMap<>();
    public Map<String, Integer> veryLuckyEvents = new HashMap<>();

    // Configs with an older version get the extra default events added on load.
    private static final int CURRENT_CONFIG_VERSION = 2;
    /**
     * Stays 0 for any JSON file that has no configVersion key, which makes load treat such files
     * as old and run the upgrade pass.
     */
    public int configVersion = 0;

    /**
     * Cached config shared by getInstance and reload; null until one of them first calls load.
     */
    private static LuckyBlockConfig instance;

    public LuckyBlockConfig() {
        // Gson uses this no-arg constructor when it deserializes, so these defaults exist first.
        // Any map present in the file then replaces the default map as a whole, and only fields
        // missing from the file keep their defaults.
        initializeDefaultEvents();
    }

    /**
     * Initialize default event names with weights
     */
    private void initializeDefaultEvents() {
        // Very Unlucky events
        veryUnluckyEvents.put("spawn_wither", 10);
        // Among the very unlucky entries put here the weights total 229, so instant_death's 5
        // gives about 2.2% of very unlucky draws, before any weights that ExtraEvents adds.
        veryUnluckyEvents.put("large_explosion", 15);
        veryUnluckyEvents.put("instant_death", 5);
        veryUnluckyEvents.put("lava_trap", 10);
        veryUnluckyEvents.put("spawn_army", 10);
        veryUnluckyEvents.put("random_teleport_far", 10);
        veryUnluckyEvents.put("spawn_elder_guardian", 8);
        veryUnluckyEvents.put("invert_controls", 12);
        veryUnluckyEvents.put("spawn_charged_creepers", 10);
        veryUnluckyEvents.put("inventory_shuffle_timer", 12);
        veryUnluckyEvents.put("spawn_warden", 8);
        veryUnluckyEvents.put("health_cap", 10);
        veryUnluckyEvents.put("experience_drain", 15);
        veryUnluckyEvents.put("spawn_ravagers", 8);
        veryUnluckyEvents.put("nether_portal_trap", 10);
        veryUnluckyEvents.put("item_void", 12);
        veryUnluckyEvents.put("obsidian_tomb", 10);
        veryUnluckyEvents.put("spawn_invisible_creepers", 10);
        veryUnluckyEvents.put("equipment_shatter", 12);
        veryUnluckyEvents.put("spawn_soul_sand_trap", 10);
        veryUnluckyEvents.put("water_breathing_removal", 10);
        veryUnluckyEvents.put("spawn_angry_bees", 12);

        // Unlucky events (moderate negative)
        unluckyEvents.put("small_explosion", 15);
        unluckyEvents.put("spawn_creeper", 12);
        unluckyEvents.put("lightning_strike", 12);
        unluckyEvents.put("drop_anvil", 10);
        unluckyEvents.put("random_teleport", 15);
        unluckyEvents.put("spawn_zombies", 12);
        unluckyEvents.put("poison_cloud", 10);
        unluckyEvents.put("item_scatter", 12);
        unluckyEvents.put("spawn_silverfish", 10);
        unluckyEvents.put("hunger_drain", 12);
        unluckyEvents.put("cobweb_trap", 10);
        unluckyEvents.put("blindness_effect", 12);
        unluckyEvents.put("armor_damage", 10);
        unluckyEvents.put("spawn_blazes", 8);
        unluckyEvents.put("slow_mining", 12);
        unluckyEvents.put("spawn_baby_zombies", 10);
        unluckyEvents.put("random_debuff", 15);
        unluckyEvents.put("pitfall", 10);
        unluckyEvents.put("spawn_witch", 10);
        unluckyEvents.put("inventory_lock", 12);
        unluckyEvents.put("fire_charge", 10);
        unluckyEvents.put("spawn_vex", 8);
        unluckyEvents.put("spawn_endermites", 10);
        unluckyEvents.put("spawn_magma_cubes", 10);
        unluckyEvents.put("spawn_drowned", 10);
        unluckyEvents.put("enchantment_steal", 8);
        unluckyEvents.put("drop_gravel", 10);
        unluckyEvents.put("spawn_skeleton_horse", 8);
        unluckyEvents.put("spawn_piglin_brutes", 8);
        unluckyEvents.put("levitation_trap", 12);
        unluckyEvents.put("spawn_ghasts", 8);

        // Neutral events (funny, mixed, or nothing)
        neutralEvents.put("nothing", 15);
        neutralEvents.put("spawn_pig", 12);
        neutralEvents.put("drop_dirt", 15);
        neutralEvents.put("message", 15);
        neutralEvents.put("random_block", 12);
        neutralEvents.put("swap_items", 10);
        neutralEvents.put("spawn_chicken_rain", 10);
        neutralEvents.put("spawn_boat", 12);
        neutralEvents.put("play_music", 10);
        neutralEvents.put("random_dye", 12);
        neutralEvents.put("spawn_villager", 12);
        neutralEvents.put("item_rename", 10);
        neutralEvents.put("spawn_cat", 12);
        neutralEvents.put("plant_tree", 12);
        neutralEvents.put("spawn_parrot", 10);
        neutralEvents.put("spawn_fish", 12);
        neutralEvents.put("spawn_snowman", 10);
        neutralEvents.put("random_sapling", 12);
        neutralEvents.put("spawn_bunny", 12);
        neutralEvents.put("spawn_wandering_trader", 8);
        neutralEvents.put("drop_flowers", 12);
        neutralEvents.put("spawn_bee", 12);
        neutralEvents.put("spawn_turtle", 10);
        neutralEvents.put("random_sound", 10);
        neutralEvents.put("spawn_axolotl", 10);
        neutralEvents.put("spawn_frog", 10);
        neutralEvents.put("drop_bamboo", 12);
        neutralEvents.put("spawn_glow_squid", 10);
        neutralEvents.put("spawn_goat", 10);
        neutralEvents.put("spawn_slime", 10);
        neutralEvents.put("drop_cobblestone", 12);
        neutralEvents.put("spawn_mooshroom", 10);
        neutralEvents.put("drop_sand", 12);
        neutralEvents.put("spawn_strider", 8);
        neutralEvents.put("spawn_dolphin", 10);
        neutralEvents.put("drop_kelp", 12);
        neutralEvents.put("spawn_ocelot", 10);
        neutralEvents.put("random_potion", 10);
        neutralEvents.put("spawn_fox", 10);
        neutralEvents.put("drop_ice", 12);
        neutralEvents.put("teleport_surface", 10);
        neutralEvents.put("give_wooden_sword", 8);
        neutralEvents.put("play_tnt_sound", 10);
        neutralEvents.put("play_explosion_sound", 10);
        neutralEvents.put("instant_house", 5);

        // Lucky events (good outcomes)
        luckyEvents.put("spawn_diamonds", 20);
        luckyEvents.put("enchant_gear", 15);
        luckyEvents.put("heal_player", 18);
        luckyEvents.put("spawn_experience", 18);
        luckyEvents.put("give_tools", 15);
        luckyEvents.put("spawn_emeralds", 18);
        luckyEvents.put("spawn_enchanted_book", 15);
        luckyEvents.put("potion_effects", 12);
        luckyEvents.put("spawn_iron_blocks", 15);
        luckyEvents.put("golden_apple", 15);
        luckyEvents.put("spawn_horse", 12);
        luckyEvents.put("firework_show", 10);
        luckyEvents.put("totem_of_undying", 8);
        luckyEvents.put("spawn_golem", 10);
        luckyEvents.put("repair_all", 12);
        luckyEvents.put("spawn_ancient_debris", 10);
        luckyEvents.put("enchanted_golden_apple", 8);
        luckyEvents.put("give_shield", 12);
        luckyEvents.put("spawn_bookshelves", 15);
        luckyEvents.put("lucky_fishing", 12);
        luckyEvents.put("spawn_name_tag", 12);
        luckyEvents.put("give_saddle", 12);
        luckyEvents.put("spawn_honey", 12);
        luckyEvents.put("spawn_ender_pearls", 12);
        luckyEvents.put("spawn_redstone", 15);
        luckyEvents.put("spawn_quartz", 15);
        luckyEvents.put("spawn_glowstone", 12);
        luckyEvents.put("spawn_gold_blocks", 12);
        luckyEvents.put("absorption_hearts", 12);
        luckyEvents.put("spawn_lapis", 15);
        luckyEvents.put("speed_boost", 15);
        luckyEvents.put("night_vision", 15);
        luckyEvents.put("water_breathing", 12);
        luckyEvents.put("fire_resistance", 12);
        luckyEvents.put("spawn_arrows", 15);
        luckyEvents.put("spawn_food", 15);
        luckyEvents.put("spawn_brewing_stand", 10);

        // Very Lucky events (best outcomes)
        veryLuckyEvents.put("spawn_diamond_blocks", 15);
        veryLuckyEvents.put("spawn_treasure", 12);
        veryLuckyEvents.put("give_elytra", 8);
        veryLuckyEvents.put("spawn_nether_star", 8);
        veryLuckyEvents.put("beacon_effect", 10);
        veryLuckyEvents.put("spawn_shulker_box", 12);
        veryLuckyEvents.put("netherite_upgrade", 12);
        veryLuckyEvents.put("grant_levels", 15);
        veryLuckyEvents.put("creative_flight", 10);
        veryLuckyEvents.put("infinity_bow", 12);
        veryLuckyEvents.put("spawn_conduit", 10);
        veryLuckyEvents.put("spawn_music_discs", 8);
        veryLuckyEvents.put("trident_drop", 10);
        veryLuckyEvents.put("spawn_wither_skeleton_skull", 10);
        veryLuckyEvents.put("enchanted_book_library", 12);
        veryLuckyEvents.put("spawn_lodestone", 10);
        veryLuckyEvents.put("recovery_compass", 10);
        veryLuckyEvents.put("spawn_ender_chest", 10);
        veryLuckyEvents.put("spawn_netherite_block", 8);
        veryLuckyEvents.put("spawn_mob_heads", 8);
        veryLuckyEvents.put("enchanted_horse", 10);

        // Add the extra default events.
        ExtraEvents.addDefaults(this);
    }

    /**
     * Get the current configuration instance
     */
    public static LuckyBlockConfig getInstance() {
        // The first call reads or creates the file on disk, and later calls return the cached
        // object without touching disk.
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    /**
     * Reload configuration from disk
     */
    public static void reload() {
        // Swaps in a freshly loaded object; references obtained earlier from getInstance keep
        // their old values.
        instance = load();
    }

    /**
     * Load configuration from file or create default
     */
    public static LuckyBlockConfig load() {
        // Resolved the same way as in save, so load and save always use the same file.
        File configFile = new File(CONFIG_FILE);

        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                // Gson returns null for an empty file, and the check below sends that case to the
                // default path.
                LuckyBlockConfig config = GSON.fromJson(reader, LuckyBlockConfig.class);
                // A null result falls through to the default branch at the end, which writes a
                // default config over the empty file.
                if (config != null) {
                    BralaDex.LOGGER.info("Loaded configuration from {}", CONFIG_FILE);

                    // Upgrade pass for older configs: add the extra default
                    // events and save only if configVersion actually moved.
                    if (config.configVersion < CURRENT_CONFIG_VERSION) {
                        // The version is raised before save so that the rewritten file records
                        // CURRENT_CONFIG_VERSION and the merge does not run again on the next
                        // load.
                        ExtraEvents.addDefaults(config);
                        config.configVersion = CURRENT_CONFIG_VERSION;
                        config.save();
                        BralaDex.LOGGER.info("Added the new default events to {}", CONFIG_FILE);
                    }
                    return config;
                }
            } catch (IOException | JsonParseException e) {
                // After a read or parse error, control falls through to the default branch, which
                // saves defaults over the unreadable file.
                BralaDex.LOGGER.error("Failed to load config, using defaults", e);
            }
        }

        // Create default config
        LuckyBlockConfig config = new LuckyBlockConfig();
        // The constructor has already called ExtraEvents.addDefaults, so marking the config
        // current keeps the next load from merging them a second time.
        config.configVersion = CURRENT_CONFIG_VERSION;
        config.save();
        return config;
    }

    /**
     * Save configuration to file
     */
    public void save() {
        // The path has the parent directory config, so getParentFile is non-null for the mkdirs
        // call below.
        File configFile = new File(CONFIG_FILE);

        // Ensure config directory exists
        configFile.getParentFile().mkdirs();

        // FileWriter truncates the existing file. An IOException is only logged, so callers such
        // as load still return their in-memory config when the write fails.
        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(this, writer);
            BralaDex.LOGGER.info("Saved configuration to {}", CONFIG_FILE);
        } catch (IOException e) {
            BralaDex.LOGGER.error("Failed to save config", e);
        }
    }

    /**
     * Select a random outcome tier based on configured chances
     */
    public String selectRandomTier(RandomSource random) {
        // nextDouble gives a value in [0, 1), and the strict less-than checks below give each tier
        // a half-open interval.
        double roll = random.nextDouble();
        double cumulative = 0.0;

        cumulative += veryUnluckyChance;
        if (roll < cumulative) return "very_unlucky";

        cumulative += unluckyChance;
        if (roll < cumulative) return "unlucky";

        cumulative += neutralChance;
        if (roll < cumulative) return "neutral";

        cumulative += luckyChance;
        if (roll < cumulative) return "lucky";

        cumulative += veryLuckyChance;
        // With the default chances the boundaries are 0.10, 0.35, 0.55, 0.80 and 0.90, so a roll
        // of 0.50 gives neutral. The defaults sum to only 0.90, so a roll of 0.95 passes every
        // check and lands in the neutral fallback, making neutral about 30% by default.
        if (roll < cumulative) return "very_lucky";

        // Fallback to neutral if chances don't sum to 1.0
        return "neutral";
    }

    /**
     * Select a random event from a tier based on weighted probability
     */
    public String selectRandomEvent(String tier, RandomSource random) {
        Map<String, Integer> events;
        // Matches the exact strings returned by selectRandomTier. Any other tier name draws from
        // the neutral map.
        switch (tier) {
            case "very_unlucky": events = veryUnluckyEvents; break;
            case "unlucky": events = unluckyEvents; break;
            case "neutral": events = neutralEvents; break;
            case "lucky": events = luckyEvents; break;
            case "very_lucky": events = veryLuckyEvents; break;
            default: events = neutralEvents;
        }

        // An empty tier yields the "no_event" sentinel rather than an event name, so callers must
        // handle that string.
        if (events.isEmpty()) {
            return "no_event";
        }

        // Calculate total weight
        int totalWeight = events.values().stream().mapToInt(Integer::intValue).sum();
        // Random.nextInt-style bounds must be positive. This guard also catches totals that are
        // zero or negative from negative weights or from int overflow when summing very large
        // weights.
        if (totalWeight <= 0) {
            return "no_event";
        }

        // Select random value
        int roll = random.nextInt(totalWeight);
        // Each entry owns a window of width equal to its weight, in HashMap iteration order (not
        // the put order). For weights a=3 then b=1, rolls 0 to 2 pick a and roll 3 picks b. A
        // zero-weight entry has an empty window and is never picked.
        int cumulative = 0;

        for (Map.Entry<String, Integer> entry : events.entrySet()) {
            cumulative += entry.getValue();
            if (roll < cumulative) {
                return entry.getKey();
            }
        }

        // Fallback to first event
        return events.keySet().iterator().next();
    }

    /**
     * Get all event names across every outcome tier (unique, sorted).
     */
    public List<String> allEvents() {
        // TreeSet removes names shared by several tiers and orders the rest alphabetically.
        TreeSet<String> all = new TreeSet<>();
        all.addAll(veryUnluckyEvents.keySet());
        all.addAll(unluckyEvents.keySet());
        all.addAll(neutralEvents.keySet());
        all.addAll(luckyEvents.keySet());
        all.addAll(veryLuckyEvents.keySet());
        // A new list is returned, so changing it does not alter any tier map.
        return new ArrayList<>(all);
    }

    /**
     * Whether an event with this name exists in any tier.
     */
    public boolean eventExists(String eventName) {
        // The check is exact and case-sensitive, and it stops at the first tier that contains the
        // name.
        return veryUnluckyEvents.containsKey(eventName)
                || unluckyEvents.containsKey(eventName)
                || neutralEvents.containsKey(eventName)
                || luckyEvents.containsKey(eventName)
                || veryLuckyEvents.containsKey(eventName);
    }
}
