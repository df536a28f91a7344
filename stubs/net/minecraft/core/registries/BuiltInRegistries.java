// Stand-in for Minecraft's BuiltInRegistries: the ids that the mod names, each registered once.
package net.minecraft.core.registries;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.CatVariant;
import net.minecraft.world.entity.animal.FrogVariant;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;

/**
 * Each registry holds only the ids written out here, so any other id is absent, while Minecraft
 * registers every block, item and entity of the game.
 */
public final class BuiltInRegistries {
    private static final String COLOURED = Stream.of(DyeColor.values()).map(c -> c.getName())
            .map(c -> c + "_wool_stairs " + c + "_wool_slab " + c + "_concrete_stairs " + c + "_concrete_slab "
                    + c + "_dye " + c + "_harness")
            .collect(Collectors.joining(" "));

    private static final String BLOCKS = "air bedrock stone dirt grass_block water lava chest "
            + "shelf_mushroom poplar_log cobblestone sand gravel ice obsidian nether_portal soul_sand cobweb anvil "
            + "oak_log oak_leaves oak_planks oak_door glass oak_sapling spruce_sapling birch_sapling jungle_sapling "
            + "acacia_sapling dark_oak_sapling cherry_sapling pale_oak_sapling mangrove_propagule poppy dandelion "
            + "cornflower allium azure_bluet oxeye_daisy blue_orchid bamboo kelp iron_block gold_block diamond_block "
            + "netherite_block ancient_debris bookshelf brewing_stand shulker_box conduit lodestone ender_chest "
            + "wither_skeleton_skull zombie_head skeleton_skull creeper_head piglin_head dragon_head melon pumpkin "
            + "hay_block glowstone sponge barrier tnt torch jukebox " + COLOURED;

    /**
     * Every block id is appended as an item, water, lava and nether_portal included, which have no
     * item in Minecraft.
     */
    private static final String ITEMS = "mace heavy_core wind_charge ominous_bottle trial_key ominous_trial_key brush "
            + "dried_ghast water_bucket copper_chest copper_helmet copper_chestplate copper_leggings copper_boots "
            + "copper_sword copper_pickaxe copper_axe copper_shovel copper_hoe copper_torch copper_lantern "
            + "wooden_spear stone_spear copper_spear iron_spear golden_spear diamond_spear netherite_spear "
            + "sulfur polished_sulfur sulfur_bricks chiseled_sulfur cinnabar polished_cinnabar cinnabar_bricks "
            + "chiseled_cinnabar sulfur_cube_bucket straw_bed filled_map diamond emerald golden_apple "
            + "enchanted_golden_apple totem_of_undying shield fishing_rod name_tag saddle honey_bottle honeycomb "
            + "ender_pearl redstone quartz lapis_lazuli arrow bread cooked_beef baked_potato elytra nether_star "
            + "bow trident compass recovery_compass enchanted_book book potion wooden_sword iron_sword "
            + "iron_pickaxe iron_axe iron_shovel iron_helmet "
            + "diamond_sword diamond_helmet diamond_chestplate "
            + "diamond_leggings diamond_boots netherite_sword "
            + "netherite_helmet netherite_chestplate netherite_leggings netherite_boots "
            + "diamond_horse_armor player_head rotten_flesh dead_bush stick poisonous_potato cod salmon "
            + "music_disc_cat music_disc_blocks music_disc_chirp music_disc_far music_disc_mall music_disc_stal "
            + "music_disc_tears music_disc_lava_chicken music_disc_bounce " + BLOCKS;

    private static final String ENTITIES = "player item lightning_bolt small_fireball "
            + "firework_rocket cushion mannequin oak_boat breeze bogged armadillo happy_ghast copper_golem "
            + "zombie_nautilus camel_husk parched sulfur_cube drowned wither zombie skeleton elder_guardian creeper "
            + "warden ravager bee silverfish blaze witch vex endermite magma_cube skeleton_horse piglin_brute ghast "
            + "pig chicken villager cat parrot cod salmon tropical_fish pufferfish snow_golem rabbit wandering_trader "
            + "turtle axolotl frog glow_squid goat slime mooshroom strider dolphin ocelot fox horse iron_golem";

    /**
     * One id becomes a HorizontalDirectionalBlock and the rest plain blocks, where Minecraft gives
     * chests, doors, anvils and more their own classes.
     */
    public static final Registry<Block> BLOCK = new Registry<>("block", BLOCKS,
            id -> id.path().equals("shelf_mushroom") ? new HorizontalDirectionalBlock(id) : new Block(id));
    public static final Registry<Item> ITEM = new Registry<>("item", ITEMS, Item::new);
    /**
     * With no air here, getValue gives null for an unknown entity id, where Minecraft falls back
     * to pig.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>("entity_type", ENTITIES, EntityType::of);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>("sound_event",
            "ominous_bottle.dispose music_disc.tears music_disc.lava_chicken music_disc.bounce music_disc.cat "
            + "music_disc.blocks music_disc.chirp music_disc.far music_disc.mall entity.tnt.primed "
            + "entity.generic.explode entity.cat.ambient entity.cow.ambient entity.ghast.scream block.note_block.bell", SoundEvent::new);
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>("mob_effect",
            "bad_omen nausea slowness invisibility water_breathing conduit_power poison blindness mining_fatigue "
            + "weakness hunger levitation wither speed strength regeneration resistance fire_resistance "
            + "night_vision absorption haste jump_boost", MobEffect::new);
    public static final Registry<MapDecorationType> MAP_DECORATION_TYPE = new Registry<>("map_decoration_type",
            "red_x ancient_city mineshaft desert_pyramid ocean_ruin_warm abandoned_camp", MapDecorationType::new);
    /**
     * Enchantments and cat and frog variants are fixed here; Minecraft loads them from data.
     */
    public static final Registry<Enchantment> ENCHANTMENT = new Registry<>("enchantment",
            "lunge sharpness protection unbreaking infinity luck_of_the_sea lure mending", Enchantment::new);
    public static final Registry<Potion> POTION = new Registry<>("potion", "swiftness healing night_vision "
            + "invisibility fire_resistance water_breathing strength regeneration", Potion::new);
    public static final Registry<CatVariant> CAT_VARIANT = new Registry<>("cat_variant", "tabby black red", CatVariant::new);
    public static final Registry<FrogVariant> FROG_VARIANT = new Registry<>("frog_variant", "temperate warm cold", FrogVariant::new);

    public static final List<Registry<?>> ALL = List.of(BLOCK, ITEM, ENTITY_TYPE, SOUND_EVENT, MOB_EFFECT,
            MAP_DECORATION_TYPE, ENCHANTMENT, POTION, CAT_VARIANT, FROG_VARIANT);
}
