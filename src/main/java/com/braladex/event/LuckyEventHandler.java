/*
 * Maps a lucky-block event name to one action against the world and the player who broke the
 * block, then logs what happened. executeEvent switches on the exact name. Each listed case calls
 * a helper that messages the player, changes blocks, entities, effects or items, and returns a
 * short detail string for the log. Names the switch does not list go to ExtraEvents.execute, and
 * only a false result from it leads to a warning. Shared helpers build item stacks, fill block
 * boxes, spawn mobs around the block and pick random entries, drawing randomness from the level's
 * random source.
 */
package com.braladex.event;

import com.braladex.BralaDex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.AbstractHorse;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.phys.Vec3;

/**
 * Runs the lucky block events by name: the default pools' events here,
 * every other name through {@link ExtraEvents}.
 */
public final class LuckyEventHandler {

	/**
	 * Holds only static members, so the private constructor keeps the class from being
	 * instantiated.
	 */
	private LuckyEventHandler() {
	}

	/** Worn and held slots, the main hand first. */
	private static final EquipmentSlot[] GEAR = {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND,
			EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

	/**
	 * Armour slots alone, head to feet; armorDamage walks these, so held items are left untouched.
	 */
	private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

	/**
	 * pos is where drops, spawned mobs and placed blocks centre, while traps, effects and
	 * teleports act on the player's own position.
	 */
	public static void executeEvent(String eventName, ServerLevel world, BlockPos pos, Player player, BlockState state) {
		// The switch yields the log detail. Every listed case returns a non-null string, so null
		// comes only from default and marks a name handled elsewhere. Matching is exact and
		// case-sensitive.
		String detail = switch (eventName) {
			// very unlucky
			case "spawn_wither" -> spawn(world, pos, player, "§4☠ The Wither has been summoned!", "wither", 1);
			// Power 6 with TNT interaction is three times the small_explosion power of 2, and it
			// breaks blocks around the lucky block's centre.
			case "large_explosion" -> explosion(world, pos, player, "§4💥 KABOOM!", 6F);
			case "instant_death" -> instantDeath(world, pos, player);
			case "lava_trap" -> lavaTrap(world, pos, player);
			case "spawn_army" -> spawnArmy(world, pos, player);
			// Moves the player 300 to 600 blocks, against 20 to 50 for random_teleport.
			case "random_teleport_far" -> randomTeleportFar(world, pos, player);
			case "spawn_elder_guardian" -> spawn(world, pos, player, "§3👁 An Elder Guardian stares at you...", "elder_guardian", 1);
			case "invert_controls" -> invertControls(world, pos, player);
			case "spawn_charged_creepers" -> spawnChargedCreepers(world, pos, player);
			case "inventory_shuffle_timer" -> inventoryShuffle(world, pos, player);
			case "spawn_warden" -> spawn(world, pos, player, "§8👂 Shh... the Warden is listening.", "warden", 1);
			case "health_cap" -> healthCap(world, pos, player);
			case "experience_drain" -> experienceDrain(world, pos, player);
			case "spawn_ravagers" -> spawn(world, pos, player, "§4🐗 Ravagers charge in!", "ravager", 2);
			case "nether_portal_trap" -> netherPortalTrap(world, pos, player);
			case "item_void" -> itemVoid(world, pos, player);
			case "obsidian_tomb" -> obsidianTomb(world, pos, player);
			case "spawn_invisible_creepers" -> spawnInvisibleCreepers(world, pos, player);
			case "equipment_shatter" -> equipmentShatter(world, pos, player);
			case "spawn_soul_sand_trap" -> soulSandTrap(world, pos, player);
			case "water_breathing_removal" -> waterBreathingRemoval(world, pos, player);
			case "spawn_angry_bees" -> spawnAngryBees(world, pos, player);
			// unlucky
			case "small_explosion" -> explosion(world, pos, player, "§c💥 Boom!", 2F);
			case "spawn_creeper" -> spawn(world, pos, player, "§a💣 Sssss...", "creeper", 1);
			case "lightning_strike" -> lightningStrike(world, pos, player);
			case "drop_anvil" -> dropAnvil(world, pos, player);
			case "random_teleport" -> randomTeleport(world, pos, player);
			case "spawn_zombies" -> spawn(world, pos, player, "§2🧟 Braaains!", "zombie", 3);
			// Durations are in ticks at 20 per second, and amplifier 0 is level I, so this gives
			// 200 ticks, ten seconds, of Poison II.
			case "poison_cloud" -> effects(player, "§2☁ A cloud of poison!", 200, 1, "poison");
			case "item_scatter" -> itemScatter(world, pos, player);
			case "spawn_silverfish" -> spawn(world, pos, player, "§7🐛 Silverfish crawl out!", "silverfish", 4);
			case "hunger_drain" -> hungerDrain(world, pos, player);
			case "cobweb_trap" -> cobwebTrap(world, pos, player);
			case "blindness_effect" -> effects(player, "§8🕶 Who turned off the lights?", 200, 0, "blindness");
			case "armor_damage" -> armorDamage(world, pos, player);
			case "spawn_blazes" -> spawn(world, pos, player, "§6🔥 Blazes!", "blaze", 2);
			// 600 ticks of Mining Fatigue III, thirty seconds.
			case "slow_mining" -> effects(player, "§7⛏ Your arms feel heavy...", 600, 2, "mining_fatigue");
			case "spawn_baby_zombies" -> spawnBabyZombies(world, pos, player);
			// One effect is picked from seven, each equally likely, and applied for 400 ticks at
			// level I.
			case "random_debuff" -> effects(player, "§8🎲 You feel... off.", 400, 0, pick(world, "slowness", "weakness", "poison", "blindness", "hunger", "nausea", "mining_fatigue"));
			case "pitfall" -> pitfall(world, pos, player);
			case "spawn_witch" -> spawn(world, pos, player, "§5🧙 A witch cackles!", "witch", 1);
			case "inventory_lock" -> inventoryLock(world, pos, player);
			case "fire_charge" -> fireCharge(world, pos, player);
			case "spawn_vex" -> spawn(world, pos, player, "§7👻 Vexes!", "vex", 3);
			case "spawn_endermites" -> spawn(world, pos, player, "§5🐜 Endermites!", "endermite", 4);
			case "spawn_magma_cubes" -> spawn(world, pos, player, "§6🟧 Magma cubes bounce out!", "magma_cube", 3);
			case "spawn_drowned" -> spawn(world, pos, player, "§3🧟 The drowned rise!", "drowned", 3);
			case "enchantment_steal" -> enchantmentSteal(world, pos, player);
			case "drop_gravel" -> dropGravel(world, pos, player);
			case "spawn_skeleton_horse" -> spawn(world, pos, player, "§7🐴 A skeleton horse!", "skeleton_horse", 1);
			case "spawn_piglin_brutes" -> spawn(world, pos, player, "§6🐷 Piglin brutes!", "piglin_brute", 2);
			// Levitation II for 100 ticks, five seconds.
			case "levitation_trap" -> effects(player, "§d🎈 Up you go!", 100, 1, "levitation");
			case "spawn_ghasts" -> spawn(world, pos, player, "§f👻 Ghasts!", "ghast", 2);
			// neutral
			case "nothing" -> nothing(world, pos, player);
			case "spawn_pig" -> spawn(world, pos, player, "§d🐷 Oink!", "pig", 1);
			// A single stack of 32 dirt dropped at the block.
			case "drop_dirt" -> drops(world, pos, player, "§6🟫 Dirt. Lots of dirt.", stack("dirt", 32));
			case "message" -> message(world, pos, player);
			case "random_block" -> randomBlock(world, pos, player);
			case "swap_items" -> swapItems(world, pos, player);
			case "spawn_chicken_rain" -> chickenRain(world, pos, player);
			case "spawn_boat" -> spawnBoat(world, pos, player);
			case "play_music" -> playMusic(world, pos, player);
			// The item id is the colour's name plus _dye, so a colour named red drops 16 red_dye.
			case "random_dye" -> drops(world, pos, player, "§d🎨 Dye!", stack(ExtraEvents.randomColor(world).getName() + "_dye", 16));
			case "spawn_villager" -> spawn(world, pos, player, "§6🧑 Hmm? A villager!", "villager", 1);
			case "item_rename" -> itemRename(world, pos, player);
			// Cat and frog go through spawnVariant, which hands the variant registry and the stack
			// component type on to ExtraEvents.randomVariant for the one spawned mob.
			case "spawn_cat" -> spawnVariant(world, pos, player, "§e🐱 Meow!", "cat", Registries.CAT_VARIANT, DataComponents.CAT_VARIANT);
			case "plant_tree" -> plantTree(world, pos, player);
			case "spawn_parrot" -> spawn(world, pos, player, "§a🦜 Polly wants a cracker!", "parrot", 1);
			// One species is picked first, then three of that same species spawn.
			case "spawn_fish" -> spawn(world, pos, player, "§b🐟 Fish out of water!", pick(world, "cod", "salmon", "tropical_fish", "pufferfish"), 3);
			case "spawn_snowman" -> spawn(world, pos, player, "§f⛄ A snow golem!", "snow_golem", 1);
			case "random_sapling" -> randomSapling(world, pos, player);
			case "spawn_bunny" -> spawn(world, pos, player, "§f🐰 Bunnies!", "rabbit", 3);
			case "spawn_wandering_trader" -> spawn(world, pos, player, "§9🧳 A wandering trader appears!", "wandering_trader", 1);
			// Three stacks of four, each flower picked on its own, so the same flower can come up
			// more than once.
			case "drop_flowers" -> drops(world, pos, player, "§d🌸 Flowers for you!", picks(world, 3, 4, "poppy", "dandelion", "cornflower", "allium", "azure_bluet", "oxeye_daisy", "blue_orchid"));
			case "spawn_bee" -> spawn(world, pos, player, "§e🐝 A friendly bee!", "bee", 1);
			case "spawn_turtle" -> spawn(world, pos, player, "§2🐢 A turtle!", "turtle", 1);
			case "random_sound" -> randomSound(world, pos, player);
			case "spawn_axolotl" -> spawn(world, pos, player, "§d🦎 An axolotl!", "axolotl", 1);
			case "spawn_frog" -> spawnVariant(world, pos, player, "§2🐸 Ribbit!", "frog", Registries.FROG_VARIANT, DataComponents.FROG_VARIANT);
			case "drop_bamboo" -> drops(world, pos, player, "§a🎋 Bamboo!", stack("bamboo", 16));
			case "spawn_glow_squid" -> spawn(world, pos, player, "§b🦑 A glow squid!", "glow_squid", 1);
			case "spawn_goat" -> spawn(world, pos, player, "§f🐐 A goat! Watch out for rams.", "goat", 1);
			case "spawn_slime" -> spawn(world, pos, player, "§a🟩 Slime!", "slime", 1);
			case "drop_cobblestone" -> drops(world, pos, player, "§7🪨 Cobblestone!", stack("cobblestone", 32));
			case "spawn_mooshroom" -> spawn(world, pos, player, "§c🍄 A mooshroom!", "mooshroom", 1);
			case "drop_sand" -> drops(world, pos, player, "§e🏖 Sand!", stack("sand", 32));
			case "spawn_strider" -> spawn(world, pos, player, "§c🦶 A strider!", "strider", 1);
			case "spawn_dolphin" -> spawn(world, pos, player, "§b🐬 A dolphin!", "dolphin", 1);
			case "drop_kelp" -> drops(world, pos, player, "§2🌿 Kelp!", stack("kelp", 16));
			case "spawn_ocelot" -> spawn(world, pos, player, "§e🐆 An ocelot!", "ocelot", 1);
			case "random_potion" -> randomPotion(world, pos, player);
			case "spawn_fox" -> spawn(world, pos, player, "§6🦊 A fox!", "fox", 1);
			case "drop_ice" -> drops(world, pos, player, "§b🧊 Ice!", stack("ice", 16));
			case "teleport_surface" -> teleportSurface(world, pos, player);
			case "give_wooden_sword" -> giveWoodenSword(world, pos, player);
			case "play_tnt_sound" -> playTntSound(world, pos, player);
			case "play_explosion_sound" -> playExplosionSound(world, pos, player);
			case "instant_house" -> instantHouse(world, pos, player);
			// lucky
			case "spawn_diamonds" -> drops(world, pos, player, "§b💎 Diamonds!", stack("diamond", 5));
			case "enchant_gear" -> enchantGear(world, pos, player);
			case "heal_player" -> healPlayer(world, pos, player);
			case "spawn_experience" -> spawnExperience(world, pos, player);
			case "give_tools" -> giveTools(world, pos, player);
			case "spawn_emeralds" -> drops(world, pos, player, "§a💚 Emeralds!", stack("emerald", 8));
			case "spawn_enchanted_book" -> drops(world, pos, player, "§5📖 An enchanted book!", enchantedBook(world));
			// All four effects last 3600 ticks, three minutes, at level I.
			case "potion_effects" -> effects(player, "§d✨ You feel powerful!", 3600, 0, "speed", "strength", "regeneration", "resistance");
			case "spawn_iron_blocks" -> drops(world, pos, player, "§f⬜ Iron blocks!", stack("iron_block", 3));
			case "golden_apple" -> drops(world, pos, player, "§6🍎 Golden apples!", stack("golden_apple", 2));
			// The only case that builds its detail inline, from the horse entity's string form.
			case "spawn_horse" -> "tame horse " + horse(world, pos, player, "§6🐴 A tame, saddled horse!");
			case "firework_show" -> fireworkShow(world, pos, player);
			// give tries the inventory first, unlike drops, which always lands the items at the
			// block.
			case "totem_of_undying" -> give(world, pos, player, "§6🗿 A Totem of Undying!", stack("totem_of_undying", 1));
			case "spawn_golem" -> spawn(world, pos, player, "§f🤖 An iron golem protects you!", "iron_golem", 1);
			case "repair_all" -> repairAll(world, pos, player);
			case "spawn_ancient_debris" -> drops(world, pos, player, "§8🟫 Ancient debris!", stack("ancient_debris", 2));
			case "enchanted_golden_apple" -> drops(world, pos, player, "§d🍎 An enchanted golden apple!", stack("enchanted_golden_apple", 1));
			case "give_shield" -> give(world, pos, player, "§7🛡 A shield!", stack("shield", 1));
			case "spawn_bookshelves" -> drops(world, pos, player, "§6📚 Bookshelves!", stack("bookshelf", 8));
			case "lucky_fishing" -> luckyFishing(world, pos, player);
			case "spawn_name_tag" -> drops(world, pos, player, "§e🏷 A name tag!", stack("name_tag", 1));
			case "give_saddle" -> give(world, pos, player, "§6🐎 A saddle!", stack("saddle", 1));
			// Two stacks are dropped together: 3 honey bottles and 6 honeycombs.
			case "spawn_honey" -> drops(world, pos, player, "§6🍯 Honey!", stack("honey_bottle", 3), stack("honeycomb", 6));
			case "spawn_ender_pearls" -> drops(world, pos, player, "§5🟣 Ender pearls!", stack("ender_pearl", 8));
			case "spawn_redstone" -> drops(world, pos, player, "§c🔴 Redstone!", stack("redstone", 32));
			case "spawn_quartz" -> drops(world, pos, player, "§f⬜ Quartz!", stack("quartz", 32));
			case "spawn_glowstone" -> drops(world, pos, player, "§e💡 Glowstone!", stack("glowstone", 8));
			case "spawn_gold_blocks" -> drops(world, pos, player, "§6🟨 Gold blocks!", stack("gold_block", 3));
			// Absorption III for 2400 ticks, two minutes.
			case "absorption_hearts" -> effects(player, "§6💛 Extra hearts!", 2400, 2, "absorption");
			case "spawn_lapis" -> drops(world, pos, player, "§9🔷 Lapis!", stack("lapis_lazuli", 32));
			case "speed_boost" -> effects(player, "§b💨 Gotta go fast!", 3600, 1, "speed");
			case "night_vision" -> effects(player, "§9👁 You can see in the dark!", 6000, 0, "night_vision");
			case "water_breathing" -> effects(player, "§3🫧 You can breathe underwater!", 6000, 0, "water_breathing");
			case "fire_resistance" -> effects(player, "§6🔥 Fireproof!", 6000, 0, "fire_resistance");
			case "spawn_arrows" -> drops(world, pos, player, "§7🏹 Arrows!", stack("arrow", 32));
			case "spawn_food" -> drops(world, pos, player, "§6🍞 A feast!", stack("bread", 8), stack("cooked_beef", 8), stack("baked_potato", 8));
			case "spawn_brewing_stand" -> drops(world, pos, player, "§5⚗ A brewing stand!", stack("brewing_stand", 1));
			// very lucky
			case "spawn_diamond_blocks" -> drops(world, pos, player, "§b💎 Diamond blocks!!", stack("diamond_block", 3));
			case "spawn_treasure" -> spawnTreasure(world, pos, player);
			case "give_elytra" -> give(world, pos, player, "§d🪽 Elytra! Fly high!", stack("elytra", 1));
			case "spawn_nether_star" -> drops(world, pos, player, "§f⭐ A nether star!", stack("nether_star", 1));
			// Six effects at level II for 12000 ticks, ten minutes.
			case "beacon_effect" -> effects(player, "§b🔆 The power of a beacon!", 12000, 1, "speed", "haste", "resistance", "jump_boost", "strength", "regeneration");
			case "spawn_shulker_box" -> drops(world, pos, player, "§d📦 A shulker box!", stack("shulker_box", 1));
			case "netherite_upgrade" -> netheriteUpgrade(world, pos, player);
			case "grant_levels" -> grantLevels(world, pos, player);
			case "creative_flight" -> creativeFlight(world, pos, player);
			case "infinity_bow" -> infinityBow(world, pos, player);
			case "spawn_conduit" -> drops(world, pos, player, "§3🔱 A conduit!", stack("conduit", 1));
			case "spawn_music_discs" -> spawnMusicDiscs(world, pos, player);
			case "trident_drop" -> drops(world, pos, player, "§3🔱 A trident!", stack("trident", 1));
			case "spawn_wither_skeleton_skull" -> drops(world, pos, player, "§8💀 Wither skeleton skulls!", stack("wither_skeleton_skull", 3));
			case "enchanted_book_library" -> enchantedBookLibrary(world, pos, player);
			case "spawn_lodestone" -> drops(world, pos, player, "§7🧭 A lodestone and a compass!", stack("lodestone", 1), stack("compass", 1));
			case "recovery_compass" -> drops(world, pos, player, "§3🧭 A recovery compass!", stack("recovery_compass", 1));
			case "spawn_ender_chest" -> drops(world, pos, player, "§5📦 An ender chest!", stack("ender_chest", 1));
			case "spawn_netherite_block" -> drops(world, pos, player, "§8⬛ A block of netherite!!!", stack("netherite_block", 1));
			// Three single heads, each picked independently from the six ids.
			case "spawn_mob_heads" -> drops(world, pos, player, "§8💀 Mob heads!", picks(world, 3, 1, "zombie_head", "skeleton_skull", "creeper_head", "piglin_head", "dragon_head", "player_head"));
			case "enchanted_horse" -> enchantedHorse(world, pos, player);
			// Unlisted names fall to null, which hands them to ExtraEvents below.
			default -> null;
		};
		// A non-null detail means this switch ran the event, and it is logged at info level.
		if (detail != null) {
			BralaDex.LOGGER.info("[Event] {} - {}", eventName, detail);
		} else if (!ExtraEvents.execute(eventName, world, pos, player)) {
			// Reached only when ExtraEvents.execute reports false for the name. That case is
			// logged as a warning and otherwise ignored.
			BralaDex.LOGGER.warn("[Event] No event '{}' on this version - nothing happens", eventName);
		}
	}

	// ---- helpers ---------------------------------------------------------

	private static void tell(Player player, String message) {
		// A literal system message goes to this one player only; the § codes in the texts carry
		// the colour.
		player.sendSystemMessage(Component.literal(message));
	}

	/**
	 * Uniform choice among options through the level's random. An empty options array makes
	 * nextInt(0) throw IllegalArgumentException.
	 */
	private static String pick(ServerLevel world, String... options) {
		return options[world.getRandom().nextInt(options.length)];
	}

	/** count stacks of the given size, each of an item picked from the ids. */
	private static ItemStack[] picks(ServerLevel world, int count, int size, String... ids) {
		// Builds count stacks, each with its own pick, so duplicates are possible: picks(world, 3,
		// 4, a, b) could give two stacks of four a and one of four b.
		ItemStack[] stacks = new ItemStack[count];
		for (int i = 0; i < count; i++) {
			stacks[i] = stack(pick(world, ids), size);
		}
		return stacks;
	}

	/**
	 * Resolves the id through ExtraEvents.item and wraps the result in a stack of count.
	 */
	private static ItemStack stack(String id, int count) {
		return new ItemStack(ExtraEvents.item(id), count);
	}

	/**
	 * Default state of the block ExtraEvents.block resolves for the id; every block this class
	 * places comes through here.
	 */
	private static BlockState state(String id) {
		return ExtraEvents.block(id).defaultBlockState();
	}

	/**
	 * Looks the id up in the built-in effect registry under the minecraft namespace. An unknown id
	 * throws NoSuchElementException from orElseThrow.
	 */
	private static Holder<MobEffect> effect(String id) {
		return BuiltInRegistries.MOB_EFFECT.get(Identifier.withDefaultNamespace(id)).orElseThrow();
	}

	/**
	 * Enchantments are read from the level's registry access rather than a built-in registry, and
	 * an unknown id throws from getOrThrow.
	 */
	private static Holder<Enchantment> enchantment(ServerLevel world, String id) {
		return world.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
				.getOrThrow(ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(id)));
	}

	/** Tells the player and spawns count mobs of one id around the block. */
	private static List<Mob> mobs(ServerLevel world, BlockPos pos, Player player, String message, String id, int count) {
		// The message is sent before any spawning, so it appears even when no mob is created.
		tell(player, message);
		List<Mob> spawned = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			// Each mob is placed around the block's centre: +0.5 on x and z plus an
			// ExtraEvents.spread offset with bound 6 per axis, at the block's own y.
			Mob mob = ExtraEvents.createMob(world, id, pos.getX() + 0.5 + ExtraEvents.spread(world, 6), pos.getY(),
					pos.getZ() + 0.5 + ExtraEvents.spread(world, 6));
			// A null from createMob is skipped, so the returned list can hold fewer than count
			// mobs, and callers size their detail by that list.
			if (mob != null) {
				world.addFreshEntity(mob);
				spawned.add(mob);
			}
		}
		return spawned;
	}

	/** Tells the player and spawns the mobs; the log's detail. */
	private static String spawn(ServerLevel world, BlockPos pos, Player player, String message, String id, int count) {
		// The count in the detail is the number actually spawned, for example "spawned 3 zombie".
		return "spawned " + mobs(world, pos, player, message, id, count).size() + " " + id;
	}

	/** Tells the player and spawns one mob of the id, with a random variant from the registry; the log's detail. */
	private static <T> String spawnVariant(ServerLevel world, BlockPos pos, Player player, String message, String id,
			ResourceKey<Registry<T>> registry, DataComponentType<Holder<T>> component) {
		// Exactly one mob is requested; through forEach, no variant is set when it failed to
		// spawn.
		List<Mob> spawned = mobs(world, pos, player, message, id, 1);
		spawned.forEach(mob -> ExtraEvents.randomVariant(world, mob, registry, component));
		return "spawned " + spawned.size() + " " + id;
	}

	/** Tells the player and drops the stacks at the block; the log's detail. */
	private static String drops(ServerLevel world, BlockPos pos, Player player, String message, ItemStack... stacks) {
		tell(player, message);
		for (ItemStack stack : stacks) {
			// Each stack goes through ExtraEvents.drop at the block position, in array order.
			ExtraEvents.drop(world, pos, stack);
		}
		// The detail lists every stack through Arrays.toString.
		return "dropped " + Arrays.toString(stacks);
	}

	/** Tells the player and adds the effects; the log's detail. */
	private static String effects(Player player, String message, int duration, int amplifier, String... ids) {
		tell(player, message);
		for (String id : ids) {
			// Every id shares the one duration and amplifier, with a fresh effect instance built
			// per id.
			player.addEffect(new MobEffectInstance(effect(id), duration, amplifier));
		}
		// The detail is the effect ids joined by commas, for example "speed, strength".
		return String.join(", ", ids);
	}

	/** Tells the player and gives the stack, dropped at the block when the inventory is full; the log's detail. */
	private static String give(ServerLevel world, BlockPos pos, Player player, String message, ItemStack stack) {
		tell(player, message);
		// Inventory.add reports whether the stack was taken; only on false is the stack handed to
		// ExtraEvents.drop at the block.
		if (player.getInventory().add(stack)) {
			return "gave " + stack;
		}
		ExtraEvents.drop(world, pos, stack);
		return "inventory full, dropped " + stack;
	}

	/**
	 * Builds a one-item stack and adds the named enchantment at the given level, looked up through
	 * the level's registry.
	 */
	private static ItemStack enchanted(ServerLevel world, String item, String enchantment, int level) {
		ItemStack stack = stack(item, 1);
		stack.enchant(enchantment(world, enchantment), level);
		return stack;
	}

	/** Sets every block of the box (corners included) to the block; only the air ones when onlyAir. */
	private static void fill(ServerLevel world, BlockPos from, BlockPos to, String id, boolean onlyAir) {
		// Bounds are inclusive on all three axes, and from must not exceed to on any axis or the
		// loops do nothing. From (-1,-1,-1) to (1,2,1) around a point covers 3*4*3 = 36 blocks.
		for (int x = from.getX(); x <= to.getX(); x++) {
			for (int y = from.getY(); y <= to.getY(); y++) {
				for (int z = from.getZ(); z <= to.getZ(); z++) {
					BlockPos at = new BlockPos(x, y, z);
					// With onlyAir, existing blocks survive, so callers such as plantTree keep the
					// trunk they just placed.
					if (!onlyAir || world.getBlockState(at).isAir()) {
						// UPDATE_ALL sends neighbour and client updates for every block placed.
						world.setBlock(at, state(id), Block.UPDATE_ALL);
					}
				}
			}
		}
	}

	/** Moves the player between min and max blocks away, onto the surface there. */
	private static String teleportAway(ServerLevel world, Player player, int min, int max) {
		// A uniform angle in radians and a whole distance pick the target on a ring around the
		// player.
		double angle = world.getRandom().nextDouble() * Math.PI * 2;
		// nextInt(max - min + 1) yields 0 to max - min, so with 20 and 50 the distance runs from
		// 20 to 50 inclusive.
		int distance = min + world.getRandom().nextInt(max - min + 1);
		// floor keeps negative coordinates on the right block: -3.2 becomes -4, where a cast alone
		// would give -3.
		int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
		int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
		// Loads the target chunk first, x >> 4 and z >> 4 being chunk coordinates (x = -17 gives
		// chunk -2), so the heightmap below reads generated terrain.
		world.getChunk(x >> 4, z >> 4);
		// MOTION_BLOCKING gives the height at which the player stands on the topmost
		// motion-blocking block of that column.
		int y = world.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
		// The +0.5 on x and z centres the player on the block column.
		player.teleportTo(x + 0.5, y, z + 0.5);
		return "to " + x + " " + y + " " + z;
	}

	/** The player's non-empty stacks: inventory, then armour and off hand. */
	private static List<ItemStack> carried(Player player) {
		// Collects every inventory container slot first, then the GEAR slots other than the main
		// hand.
		List<ItemStack> stacks = new ArrayList<>();
		Inventory inventory = player.getInventory();
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			stacks.add(inventory.getItem(i));
		}
		for (EquipmentSlot slot : GEAR) {
			// The main hand is skipped because the selected hotbar slot is already among the
			// inventory slots read above.
			if (slot != EquipmentSlot.MAINHAND) {
				stacks.add(player.getItemBySlot(slot));
			}
		}
		// Empty stacks are removed last. Callers change the listed stacks in place and write
		// nothing back.
		stacks.removeIf(ItemStack::isEmpty);
		return stacks;
	}

	/** The inventory slots that hold nothing, or (empty false) those that hold something. */
	private static List<Integer> slots(Player player, boolean empty) {
		List<Integer> slots = new ArrayList<>();
		for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
			// Compares each slot's emptiness with the flag, so one loop serves both the empty and
			// the filled lists.
			if (player.getInventory().getItem(i).isEmpty() == empty) {
				slots.add(i);
			}
		}
		return slots;
	}

	private static String explosion(ServerLevel world, BlockPos pos, Player player, String message, float power) {
		tell(player, message);
		// The explosion has a null source entity and TNT interaction, centred on the block at +0.5
		// on all axes.
		world.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, power, Level.ExplosionInteraction.TNT);
		return "power " + power + " at " + pos.toShortString();
	}

	private static void sound(ServerLevel world, Player player, String id) {
		// A sound id not in the registry is skipped silently. With a null player argument, the
		// sound goes to everyone near the player's block, the player included.
		BuiltInRegistries.SOUND_EVENT.getOptional(Identifier.withDefaultNamespace(id)).ifPresent(sound ->
				world.playSound(null, player.blockPosition(), sound, SoundSource.PLAYERS, 1F, 1F));
	}

	// ---- very unlucky ----------------------------------------------------

	private static String instantDeath(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§4💀 The lucky block chose death.");
		player.kill(world);
		return player.getName().getString() + " died";
	}

	private static String lavaTrap(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§6🔥 The floor is lava!");
		// Places a lava source in the block the player's feet occupy, replacing whatever was
		// there.
		world.setBlock(player.blockPosition(), state("lava"), Block.UPDATE_ALL);
		return "lava at " + player.blockPosition().toShortString();
	}

	private static String spawnArmy(ServerLevel world, BlockPos pos, Player player) {
		// Two batches from the same block, three zombies then three skeletons, each with its own
		// chat line; the list grows with the second batch.
		List<Mob> army = mobs(world, pos, player, "§4⚔ An army rises against you!", "zombie", 3);
		army.addAll(mobs(world, pos, player, "§4🏹 ...with archers!", "skeleton", 3));
		for (Mob soldier : army) {
			soldier.setItemSlot(EquipmentSlot.HEAD, stack("iron_helmet", 1));
			// A type whose string form ends in zombie gets an iron sword and every other soldier a
			// bow; each soldier also gets an iron helmet.
			soldier.setItemSlot(EquipmentSlot.MAINHAND, stack(soldier.getType().toString().endsWith("zombie") ? "iron_sword" : "bow", 1));
		}
		return army.size() + " armed zombies and skeletons";
	}

	private static String randomTeleportFar(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§5🌀 Whoosh! Where are you now?");
		return teleportAway(world, player, 300, 600);
	}

	private static String invertControls(ServerLevel world, BlockPos pos, Player player) {
		// Turns the player around by 180 degrees of yaw.
		player.setYRot(player.getYRot() + 180F);
		if (player instanceof ServerPlayer serverPlayer) {
			// For a server player, a connection teleport to the unchanged position carries the new
			// rotation to the client.
			serverPlayer.connection.teleport(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
		}
		// Nausea II and Slowness II for 400 ticks follow the turn, and their ids become the
		// detail.
		return effects(player, "§d🙃 Which way is up?", 400, 1, "nausea", "slowness");
	}

	private static String spawnChargedCreepers(ServerLevel world, BlockPos pos, Player player) {
		List<Mob> creepers = mobs(world, pos, player, "§a⚡ Charged creepers! Run!", "creeper", 3);
		for (Mob creeper : creepers) {
			// A lightning bolt is created at each creeper and added to the world, and thunderHit
			// applies that strike to the creeper directly.
			Entity bolt = ExtraEvents.create(world, "lightning_bolt", creeper.getX(), creeper.getY(), creeper.getZ());
			world.addFreshEntity(bolt);
			creeper.thunderHit(world, bolt);
		}
		return creepers.size() + " charged creepers";
	}

	private static String inventoryShuffle(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§e🔀 Your inventory got shuffled!");
		Inventory inventory = player.getInventory();
		// Every slot goes in, empty ones too, so stacks can move into slots that were empty.
		List<ItemStack> stacks = new ArrayList<>();
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			stacks.add(inventory.getItem(i));
		}
		// Collections.shuffle needs a java.util.Random, so one is seeded from the level's random.
		Collections.shuffle(stacks, new Random(world.getRandom().nextLong()));
		for (int i = 0; i < stacks.size(); i++) {
			// Writes the shuffled stacks back slot by slot; the list size equals the container
			// size, so every slot is rewritten.
			inventory.setItem(i, stacks.get(i));
		}
		return stacks.size() + " slots";
	}

	private static String healthCap(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§c💔 Your heart shrinks...");
		// A max health base value of 10 is five hearts, and the next line lowers current health to
		// match: 18 becomes 10, while 6 stays 6.
		player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(10);
		player.setHealth(Math.min(player.getHealth(), 10));
		return "max health 10";
	}

	private static String experienceDrain(ServerLevel world, BlockPos pos, Player player) {
		// Takes three quarters of the levels by integer division: 10 levels loses 7, and 1 level
		// loses 0.
		int taken = player.experienceLevel * 3 / 4;
		tell(player, "§2📉 Your experience drains away... -" + taken + " levels");
		// Passing a negative count takes the levels away.
		player.giveExperienceLevels(-taken);
		return taken + " levels taken";
	}

	private static String netherPortalTrap(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§5🟪 You're standing in a nether portal!");
		BlockPos feet = player.blockPosition();
		// Builds an obsidian frame in the x-y plane, 4 wide and 5 tall, from one below to three
		// above the feet. The frame goes in first, and the next fill overwrites its inner 2 by 3
		// with portal blocks.
		fill(world, feet.offset(-1, -1, 0), feet.offset(2, 3, 0), "obsidian", false);
		fill(world, feet, feet.offset(1, 2, 0), "nether_portal", false);
		return "portal at " + feet.toShortString();
	}

	private static String itemVoid(ServerLevel world, BlockPos pos, Player player) {
		// Filled slot indices are shuffled and at most the first three are cleared: 5 filled slots
		// lose 3, 2 filled lose 2, and none gives an empty list.
		List<Integer> filled = slots(player, false);
		Collections.shuffle(filled, new Random(world.getRandom().nextLong()));
		// subList is a view of the shuffled list and is only read in the loop below.
		List<Integer> lost = filled.subList(0, Math.min(3, filled.size()));
		for (int slot : lost) {
			player.getInventory().setItem(slot, ItemStack.EMPTY);
		}
		tell(player, lost.isEmpty() ? "§8🕳 The void found nothing to take." : "§8🕳 The void swallowed " + lost.size() + " of your stacks!");
		return lost.size() + " stacks destroyed";
	}

	private static String obsidianTomb(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§8⬛ Entombed in obsidian!");
		BlockPos feet = player.blockPosition();
		// Builds a solid 3 by 4 by 3 obsidian box from below the feet to two above. The feet and
		// head blocks are then cleared, so the player is enclosed, not buried.
		fill(world, feet.offset(-1, -1, -1), feet.offset(1, 2, 1), "obsidian", false);
		fill(world, feet, feet.above(), "air", false);
		return "tomb at " + feet.toShortString();
	}

	private static String spawnInvisibleCreepers(ServerLevel world, BlockPos pos, Player player) {
		List<Mob> creepers = mobs(world, pos, player, "§a👻 Did you hear a hiss?", "creeper", 3);
		for (Mob creeper : creepers) {
			// Invisibility for 6000 ticks, five minutes, at level I.
			creeper.addEffect(new MobEffectInstance(effect("invisibility"), 6000, 0));
		}
		return creepers.size() + " invisible creepers";
	}

	private static String equipmentShatter(ServerLevel world, BlockPos pos, Player player) {
		List<EquipmentSlot> slots = new ArrayList<>();
		// Only damageable items in the hands or armour slots are candidates.
		for (EquipmentSlot slot : GEAR) {
			if (player.getItemBySlot(slot).isDamageableItem()) {
				slots.add(slot);
			}
		}
		if (slots.isEmpty()) {
			tell(player, "§7🔨 You hear a crack... but you had nothing to break.");
			return "nothing to break";
		}
		// One candidate is chosen uniformly and its slot emptied; the removed stack is kept only
		// for the messages.
		EquipmentSlot slot = slots.get(world.getRandom().nextInt(slots.size()));
		ItemStack broken = player.getItemBySlot(slot);
		player.setItemSlot(slot, ItemStack.EMPTY);
		tell(player, "§c🔨 Your " + broken.getItem() + " shattered!");
		return broken + " broken";
	}

	private static String soulSandTrap(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§8⏳ The ground turns to soul sand!");
		BlockPos below = player.blockPosition().below();
		// A 3 by 3 layer directly below the player's feet, overwriting any blocks there.
		fill(world, below.offset(-1, 0, -1), below.offset(1, 0, 1), "soul_sand", false);
		return "soul sand under " + player.blockPosition().toShortString();
	}

	private static String waterBreathingRemoval(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§9🫧 You can't breathe!");
		// Water breathing and conduit power are both removed before the air supply is set to 0.
		player.removeEffect(effect("water_breathing"));
		player.removeEffect(effect("conduit_power"));
		player.setAirSupply(0);
		return "air supply emptied";
	}

	private static String spawnAngryBees(ServerLevel world, BlockPos pos, Player player) {
		List<Mob> bees = mobs(world, pos, player, "§e🐝 Angry bees! BZZZ!", "bee", 5);
		for (Mob bee : bees) {
			// Each spawned bee gets the player as its target.
			bee.setTarget(player);
		}
		return bees.size() + " angry bees";
	}

	// ---- unlucky ---------------------------------------------------------

	private static String lightningStrike(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§e⚡ Struck by lightning!");
		// The bolt is created at the player's exact position.
		world.addFreshEntity(ExtraEvents.create(world, "lightning_bolt", player.getX(), player.getY(), player.getZ()));
		return "bolt at " + player.blockPosition().toShortString();
	}

	private static String dropAnvil(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§7🔨 Look out above!");
		// An anvil is placed six blocks above the player's feet; with full updates it falls toward
		// them.
		world.setBlock(player.blockPosition().above(6), state("anvil"), Block.UPDATE_ALL);
		return "anvil above " + player.blockPosition().toShortString();
	}

	private static String randomTeleport(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§5🌀 Teleported!");
		return teleportAway(world, player, 20, 50);
	}

	private static String itemScatter(ServerLevel world, BlockPos pos, Player player) {
		List<Integer> filled = slots(player, false);
		for (int slot : filled) {
			// Each filled stack becomes an item entity one block above the player, carrying that
			// slot's stack. The slot is emptied after the entity is added.
			ItemEntity item = new ItemEntity(world, player.getX(), player.getY() + 1, player.getZ(), player.getInventory().getItem(slot));
			// Upward speed 0.4, plus a random horizontal push from ExtraEvents.spread with bound 1
			// on x and z.
			item.setDeltaMovement(ExtraEvents.spread(world, 1), 0.4, ExtraEvents.spread(world, 1));
			world.addFreshEntity(item);
			player.getInventory().setItem(slot, ItemStack.EMPTY);
		}
		tell(player, filled.isEmpty() ? "§7💨 A gust of wind... with nothing to blow away." : "§e💨 Your items went flying!");
		return filled.size() + " stacks scattered";
	}

	private static String hungerDrain(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§6🍖 You feel starving!");
		// The food level is set to 2 out of 20, whatever it was before.
		player.getFoodData().setFoodLevel(2);
		return "food 2";
	}

	private static String cobwebTrap(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§f🕸 Stuck in cobwebs!");
		BlockPos feet = player.blockPosition();
		// A 3 by 2 by 3 box around the feet and head, with cobwebs only where there was air.
		fill(world, feet.offset(-1, 0, -1), feet.offset(1, 1, 1), "cobweb", true);
		return "cobwebs at " + feet.toShortString();
	}

	private static String armorDamage(ServerLevel world, BlockPos pos, Player player) {
		int damaged = 0;
		for (EquipmentSlot slot : ARMOR) {
			ItemStack armor = player.getItemBySlot(slot);
			if (armor.isDamageableItem()) {
				// Adds a third of max damage per piece but caps the total at max - 1, so the piece
				// stays one use from breaking. With max 240 and damage 200, min(239, 280) gives
				// 239.
				armor.setDamageValue(Math.min(armor.getMaxDamage() - 1, armor.getDamageValue() + armor.getMaxDamage() / 3));
				damaged++;
			}
		}
		tell(player, damaged > 0 ? "§c🛡 Your armor is falling apart!" : "§7🛡 Good thing you wore no armor.");
		return damaged + " pieces damaged";
	}

	private static String spawnBabyZombies(ServerLevel world, BlockPos pos, Player player) {
		List<Mob> babies = mobs(world, pos, player, "§2👶 Baby zombies! They're fast!", "zombie", 3);
		// Each spawned zombie is made a baby after it is already in the world.
		babies.forEach(baby -> baby.setBaby(true));
		return babies.size() + " baby zombies";
	}

	private static String pitfall(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§8🕳 The ground gives way!");
		BlockPos feet = player.blockPosition();
		// Clears a 3 by 5 by 3 shaft from one to five blocks below the feet.
		fill(world, feet.offset(-1, -5, -1), feet.offset(1, -1, 1), "air", false);
		return "pit under " + feet.toShortString();
	}

	private static String inventoryLock(ServerLevel world, BlockPos pos, Player player) {
		List<Integer> empty = slots(player, true);
		for (int slot : empty) {
			// Each empty slot gets one junk item, picked separately per slot.
			player.getInventory().setItem(slot, stack(pick(world, "dead_bush", "rotten_flesh", "stick", "poisonous_potato"), 1));
		}
		tell(player, "§7🔒 Your inventory is full of junk!");
		return empty.size() + " slots filled";
	}

	private static String fireCharge(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§6☄ Incoming fireballs!");
		for (int i = 0; i < 3; i++) {
			double x = player.getX() + ExtraEvents.spread(world, 8), z = player.getZ() + ExtraEvents.spread(world, 8);
			// Three small fireballs start 10 blocks above the player, offset by ExtraEvents.spread
			// with bound 8. The vector's horizontal parts are the offset divided by 10, against -1
			// downward over that 10-block drop, so it points at the player: a start 4 blocks east
			// gets -0.4 on x.
			world.addFreshEntity(new SmallFireball(world, x, player.getY() + 10, z,
					new Vec3((player.getX() - x) / 10, -1, (player.getZ() - z) / 10)));
		}
		return "3 fireballs";
	}

	private static String enchantmentSteal(ServerLevel world, BlockPos pos, Player player) {
		// Walks the carried stacks in order, strips the first enchanted one only and returns at
		// once.
		for (ItemStack stack : carried(player)) {
			if (stack.isEnchanted()) {
				// Removing the ENCHANTMENTS component clears that stack's enchantments in place.
				stack.remove(DataComponents.ENCHANTMENTS);
				tell(player, "§5✨ Your " + stack.getItem() + " lost its enchantments!");
				return "from " + stack.getItem();
			}
		}
		tell(player, "§7✨ Something searched you for enchantments... and found none.");
		return "nothing enchanted";
	}

	private static String dropGravel(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§7🪨 It's raining gravel!");
		// Five gravel blocks in a column six to ten above the feet; full updates let them fall.
		fill(world, player.blockPosition().above(6), player.blockPosition().above(10), "gravel", false);
		return "5 gravel above " + player.blockPosition().toShortString();
	}

	// ---- neutral ---------------------------------------------------------

	private static String nothing(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§7...Nothing happened. Lucky?");
		return "nothing";
	}

	private static String message(ServerLevel world, BlockPos pos, Player player) {
		// The picked line is both the chat message and the detail.
		String message = pick(world, "§e🍀 Luck is a state of mind.", "§b🔮 The block whispers: dig deeper.",
				"§d🎲 Roll again!", "§a🌈 Have a nice day!", "§6🧱 That was just a block. Or was it?");
		tell(player, message);
		return message;
	}

	private static String randomBlock(ServerLevel world, BlockPos pos, Player player) {
		// The pool is the array ExtraEvents.withBlocks returns for the five base blocks and the
		// ids poplar_log and resin_block.
		Block[] blocks = ExtraEvents.withBlocks(new Block[]{ExtraEvents.block("melon"), ExtraEvents.block("pumpkin"),
				ExtraEvents.block("hay_block"), ExtraEvents.block("sponge"), ExtraEvents.block("glowstone")}, "poplar_log", "resin_block");
		Block block = blocks[world.getRandom().nextInt(blocks.length)];
		// Replaces the block at pos, where the lucky block was.
		world.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
		tell(player, "§e🧱 The block turned into " + block.getName().getString() + "!");
		return block.toString();
	}

	private static String swapItems(ServerLevel world, BlockPos pos, Player player) {
		ItemStack main = player.getItemBySlot(EquipmentSlot.MAINHAND);
		ItemStack off = player.getItemBySlot(EquipmentSlot.OFFHAND);
		// Both stacks are read before either slot is written, so the swap loses nothing.
		player.setItemSlot(EquipmentSlot.MAINHAND, off);
		player.setItemSlot(EquipmentSlot.OFFHAND, main);
		tell(player, main.isEmpty() && off.isEmpty() ? "§7🔄 Your empty hands swap places." : "§e🔄 Your hands swapped items!");
		return main + " <-> " + off;
	}

	private static String chickenRain(ServerLevel world, BlockPos pos, Player player) {
		List<Mob> chickens = mobs(world, pos, player, "§f🐔 It's raining chickens!", "chicken", 6);
		// Each chicken keeps its x and z but is moved 15 blocks above the player's y.
		chickens.forEach(chicken -> chicken.teleportTo(chicken.getX(), player.getY() + 15, chicken.getZ()));
		return chickens.size() + " chickens";
	}

	private static String spawnBoat(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§6⛵ A boat! On land.");
		// The boat entity appears at the lucky block's centre.
		world.addFreshEntity(ExtraEvents.create(world, "oak_boat", pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5));
		return "oak boat";
	}

	private static String playMusic(ServerLevel world, BlockPos pos, Player player) {
		// Starts from ExtraEvents.extraDiscSounds and adds the five named disc sounds found in the
		// registry; ids that are not registered are skipped.
		List<SoundEvent> discs = new ArrayList<>(ExtraEvents.extraDiscSounds());
		for (String id : new String[]{"cat", "blocks", "chirp", "far", "mall"}) {
			BuiltInRegistries.SOUND_EVENT.getOptional(Identifier.withDefaultNamespace("music_disc." + id)).ifPresent(discs::add);
		}
		SoundEvent disc = discs.get(world.getRandom().nextInt(discs.size()));
		// A jukebox block is placed at pos, but the music comes from playSound on the records
		// channel, not from a disc inside the jukebox.
		world.setBlock(pos, state("jukebox"), Block.UPDATE_ALL);
		world.playSound(null, pos, disc, SoundSource.RECORDS, 1F, 1F);
		tell(player, "§d🎵 Music!");
		// The detail is the chosen sound's identifier.
		return disc.location().toString();
	}

	private static String itemRename(ServerLevel world, BlockPos pos, Player player) {
		ItemStack held = player.getItemBySlot(EquipmentSlot.MAINHAND);
		if (held.isEmpty()) {
			tell(player, "§7🏷 You'd get a funny name for your item... if you held one.");
			return "nothing held";
		}
		String name = pick(world, "Sir Stabsalot", "The Lucky One", "Definitely Not Cursed", "Bob", "Mr. Pointy");
		// Sets the custom name on the held stack itself.
		held.set(DataComponents.CUSTOM_NAME, Component.literal(name));
		tell(player, "§e🏷 Your item is now called " + name + "!");
		return name;
	}

	private static String plantTree(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§2🌳 A tree sprouts!");
		// A trunk of four logs from pos up to pos + 3, starting in the lucky block's spot.
		fill(world, pos, pos.above(3), "oak_log", false);
		// A 5 by 5 leaf layer at trunk heights 3 and 4, placed in air only so the top log stays,
		// then a 3 by 3 cap at height 5.
		fill(world, pos.offset(-2, 3, -2), pos.offset(2, 4, 2), "oak_leaves", true);
		fill(world, pos.offset(-1, 5, -1), pos.offset(1, 5, 1), "oak_leaves", true);
		return "oak at " + pos.toShortString();
	}

	private static String randomSapling(ServerLevel world, BlockPos pos, Player player) {
		// The pool comes from ExtraEvents.withItems, given six base saplings and three further
		// ids; two saplings of the one pick are dropped.
		Item[] saplings = ExtraEvents.withItems(new Item[]{ExtraEvents.item("oak_sapling"), ExtraEvents.item("spruce_sapling"),
				ExtraEvents.item("birch_sapling"), ExtraEvents.item("jungle_sapling"), ExtraEvents.item("acacia_sapling"),
				ExtraEvents.item("dark_oak_sapling")}, "cherry_sapling", "pale_oak_sapling", "mangrove_propagule");
		return drops(world, pos, player, "§2🌱 A sapling!", new ItemStack(saplings[world.getRandom().nextInt(saplings.length)], 2));
	}

	private static String randomSound(ServerLevel world, BlockPos pos, Player player) {
		String sound = pick(world, "entity.cat.ambient", "entity.cow.ambient", "entity.ghast.scream", "block.note_block.bell");
		sound(world, player, sound);
		// Turns the player to a random yaw from 0 to 360 degrees.
		player.setYRot(world.getRandom().nextFloat() * 360F);
		tell(player, "§7👂 What was that?! You look around...");
		return sound;
	}

	private static String randomPotion(ServerLevel world, BlockPos pos, Player player) {
		// Every registered potion is a candidate, each equally likely.
		List<Holder.Reference<Potion>> potions = BuiltInRegistries.POTION.listElements().toList();
		Holder.Reference<Potion> potion = potions.get(world.getRandom().nextInt(potions.size()));
		ItemStack bottle = stack("potion", 1);
		bottle.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
		// The detail adds the potion's identifier to the drops detail.
		return drops(world, pos, player, "§5🧪 A mystery potion!", bottle) + " of " + potion.key().identifier();
	}

	private static String teleportSurface(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§a⬆ Up to the surface!");
		// Surface height at the player's own column; x and z are kept exactly.
		int y = world.getHeight(Heightmap.Types.MOTION_BLOCKING, player.blockPosition().getX(), player.blockPosition().getZ());
		player.teleportTo(player.getX(), y, player.getZ());
		return "to y " + y;
	}

	private static String giveWoodenSword(ServerLevel world, BlockPos pos, Player player) {
		return give(world, pos, player, "§6🗡 A wooden sword. Wow.", stack("wooden_sword", 1));
	}

	private static String playTntSound(ServerLevel world, BlockPos pos, Player player) {
		sound(world, player, "entity.tnt.primed");
		// ExtraEvents.launch is called with 0.5 here and with 0.3 for the fake explosion.
		ExtraEvents.launch(player, 0.5);
		tell(player, "§c💣 Hssss... made you jump!");
		return "tnt hiss";
	}

	private static String playExplosionSound(ServerLevel world, BlockPos pos, Player player) {
		sound(world, player, "entity.generic.explode");
		// Horizontal velocity is replaced by a random push with bound 1 and vertical velocity set
		// to 0 before launch.
		player.setDeltaMovement(ExtraEvents.spread(world, 1), 0, ExtraEvents.spread(world, 1));
		ExtraEvents.launch(player, 0.3);
		tell(player, "§c💥 BOOM! ...just kidding.");
		return "explosion sound";
	}

	private static String instantHouse(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§6🏠 Instant house! Home sweet home.");
		BlockPos center = player.blockPosition();
		// A solid 5 by 5 by 5 planks cube from one below the feet to three above.
		fill(world, center.offset(-2, -1, -2), center.offset(2, 3, 2), "oak_planks", false);
		// The 3 by 3 by 3 inside is hollowed out, leaving walls, floor and roof one block thick.
		fill(world, center.offset(-1, 0, -1), center.offset(1, 2, 1), "air", false);
		// Single glass blocks in the west and east walls at head height, since from equals to.
		fill(world, center.offset(-2, 1, 0), center.offset(-2, 1, 0), "glass", false);
		fill(world, center.offset(2, 1, 0), center.offset(2, 1, 0), "glass", false);
		// A two-high door column in the south wall at the player's x.
		fill(world, center.offset(0, 0, 2), center.offset(0, 1, 2), "oak_door", false);
		return "house at " + center.toShortString();
	}

	// ---- lucky -----------------------------------------------------------

	private static String enchantGear(ServerLevel world, BlockPos pos, Player player) {
		int enchanted = 0;
		// Every non-empty hand or armour stack gets Unbreaking III and Mending I, whatever the
		// item.
		for (EquipmentSlot slot : GEAR) {
			ItemStack gear = player.getItemBySlot(slot);
			if (!gear.isEmpty()) {
				gear.enchant(enchantment(world, "unbreaking"), 3);
				gear.enchant(enchantment(world, "mending"), 1);
				enchanted++;
			}
		}
		tell(player, enchanted > 0 ? "§5✨ Your gear glows with enchantments!" : "§7✨ Magic swirls around you... but you carry no gear.");
		return enchanted + " items enchanted";
	}

	private static String healPlayer(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§c❤ Fully healed!");
		// Health goes to the current maximum, so after health_cap it restores only up to 10.
		player.setHealth(player.getMaxHealth());
		// Food is set to 20, full.
		player.getFoodData().setFoodLevel(20);
		return "health " + player.getHealth();
	}

	private static String spawnExperience(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§a✨ Experience!");
		// 100 experience points, not levels.
		player.giveExperiencePoints(100);
		return "100 points";
	}

	private static String giveTools(ServerLevel world, BlockPos pos, Player player) {
		// Four separate give calls, each with its own message, and each drops at the block if the
		// inventory is full.
		for (String tool : new String[]{"pickaxe", "axe", "shovel", "sword"}) {
			give(world, pos, player, "§f⛏ An iron " + tool + "!", stack("iron_" + tool, 1));
		}
		return "iron tools";
	}

	private static ItemStack enchantedBook(ServerLevel world) {
		// Every enchantment in the level's registry is a candidate, each equally likely.
		List<Holder.Reference<Enchantment>> all = world.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).listElements().toList();
		ItemStack book = stack("enchanted_book", 1);
		// The level is 1 + nextInt(3), so from 1 to 3.
		book.enchant(all.get(world.getRandom().nextInt(all.size())), 1 + world.getRandom().nextInt(3));
		return book;
	}

	/** Tells the player and spawns a tame horse wearing a saddle. */
	private static AbstractHorse horse(ServerLevel world, BlockPos pos, Player player, String message) {
		// Exactly one horse is requested, and the first list entry is cast to AbstractHorse.
		AbstractHorse horse = (AbstractHorse) mobs(world, pos, player, message, "horse", 1).get(0);
		horse.setTamed(true);
		// The saddle goes in the SADDLE equipment slot.
		horse.setItemSlot(EquipmentSlot.SADDLE, stack("saddle", 1));
		return horse;
	}

	private static String fireworkShow(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§d🎆 Fireworks!");
		for (int i = 0; i < 5; i++) {
			// Five rockets spread around the block centre with bound 6, each given a straight-up
			// velocity of 1 before it is added.
			Entity rocket = ExtraEvents.create(world, "firework_rocket", pos.getX() + 0.5 + ExtraEvents.spread(world, 6), pos.getY(), pos.getZ() + 0.5 + ExtraEvents.spread(world, 6));
			rocket.setDeltaMovement(0, 1, 0);
			world.addFreshEntity(rocket);
		}
		return "5 rockets";
	}

	private static String repairAll(ServerLevel world, BlockPos pos, Player player) {
		int repaired = 0;
		// Every damaged carried stack, hands and armour included, is set back to zero damage in
		// place.
		for (ItemStack stack : carried(player)) {
			if (stack.isDamaged()) {
				stack.setDamageValue(0);
				repaired++;
			}
		}
		tell(player, repaired > 0 ? "§a🔧 All your items are repaired!" : "§7🔧 Nothing needed repairing.");
		return repaired + " items repaired";
	}

	private static String luckyFishing(ServerLevel world, BlockPos pos, Player player) {
		// Luck of the Sea III and Lure III on one rod, which is then given or dropped.
		ItemStack rod = enchanted(world, "fishing_rod", "luck_of_the_sea", 3);
		rod.enchant(enchantment(world, "lure"), 3);
		return give(world, pos, player, "§b🎣 A lucky fishing rod!", rod);
	}

	// ---- very lucky ------------------------------------------------------

	private static String spawnTreasure(ServerLevel world, BlockPos pos, Player player) {
		// If the lucky block's spot is air, the chest goes there; otherwise it goes one block
		// above.
		BlockPos at = world.getBlockState(pos).isAir() ? pos : pos.above();
		world.setBlock(at, state("chest"), Block.UPDATE_ALL);
		// The chest gets the buried-treasure loot table with the level's random, so its contents
		// come from that table.
		RandomizableContainer.setBlockEntityLootTable(world, world.getRandom(), at, BuiltInLootTables.BURIED_TREASURE);
		tell(player, "§6💰 A treasure chest!");
		return "chest at " + at.toShortString();
	}

	private static String netheriteUpgrade(ServerLevel world, BlockPos pos, Player player) {
		int upgraded = 0;
		for (EquipmentSlot slot : GEAR) {
			ItemStack gear = player.getItemBySlot(slot);
			// Reads the item's registry path, for example diamond_sword.
			String path = BuiltInRegistries.ITEM.getKey(gear.getItem()).getPath();
			// replaceFirst with ^ only changes a leading diamond_, so diamond_sword becomes
			// netherite_sword.
			Identifier netherite = Identifier.withDefaultNamespace(path.replaceFirst("^diamond_", "netherite_"));
			// Converts only when the path starts with diamond_ and the netherite id is registered;
			// a held diamond_block qualifies because netherite_block exists.
			if (path.startsWith("diamond_") && BuiltInRegistries.ITEM.containsKey(netherite)) {
				// transmuteCopy carries the stack's data over to the netherite item, which then
				// replaces the slot.
				player.setItemSlot(slot, gear.transmuteCopy(BuiltInRegistries.ITEM.getValue(netherite)));
				upgraded++;
			}
		}
		tell(player, upgraded > 0 ? "§8⬛ Your diamond gear became netherite!" : "§7⬛ Netherite dust settles... on no diamond gear.");
		return upgraded + " items upgraded";
	}

	private static String grantLevels(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§a📈 +30 levels!");
		player.giveExperienceLevels(30);
		return "30 levels";
	}

	private static String creativeFlight(ServerLevel world, BlockPos pos, Player player) {
		tell(player, "§b🕊 You can fly!");
		player.getAbilities().mayfly = true;
		// mayfly lets the player toggle flight, and onUpdateAbilities sends the changed abilities
		// to the client.
		player.onUpdateAbilities();
		return "may fly";
	}

	private static String infinityBow(ServerLevel world, BlockPos pos, Player player) {
		// The bow's give detail is discarded; the arrow's detail becomes the event's detail.
		give(world, pos, player, "§6🏹 A bow of Infinity!", enchanted(world, "bow", "infinity", 1));
		return give(world, pos, player, "§7...and the one arrow it needs.", stack("arrow", 1));
	}

	private static String spawnMusicDiscs(ServerLevel world, BlockPos pos, Player player) {
		// The pool comes from ExtraEvents.withItems, given six base discs and three further ids.
		Item[] discs = ExtraEvents.withItems(new Item[]{ExtraEvents.item("music_disc_cat"), ExtraEvents.item("music_disc_blocks"),
				ExtraEvents.item("music_disc_chirp"), ExtraEvents.item("music_disc_far"), ExtraEvents.item("music_disc_mall"),
				ExtraEvents.item("music_disc_stal")}, "music_disc_tears", "music_disc_lava_chicken", "music_disc_bounce");
		ItemStack[] stacks = new ItemStack[3];
		for (int i = 0; i < stacks.length; i++) {
			// Three picks with repetition, one disc per stack.
			stacks[i] = new ItemStack(discs[world.getRandom().nextInt(discs.length)]);
		}
		return drops(world, pos, player, "§d💿 Music discs!", stacks);
	}

	private static String enchantedBookLibrary(ServerLevel world, BlockPos pos, Player player) {
		// Eight bookshelves and four independently rolled books.
		ItemStack[] stacks = {stack("bookshelf", 8), enchantedBook(world), enchantedBook(world), enchantedBook(world), enchantedBook(world)};
		return drops(world, pos, player, "§5📚 A whole library of enchanted books!", stacks);
	}

	private static String enchantedHorse(ServerLevel world, BlockPos pos, Player player) {
		AbstractHorse horse = horse(world, pos, player, "§b🐴 A horse in enchanted diamond armor!");
		// Diamond horse armour with Protection IV goes in the BODY slot of the saddled horse.
		horse.setItemSlot(EquipmentSlot.BODY, enchanted(world, "diamond_horse_armor", "protection", 4));
		// The detail is built from the horse entity's string form.
		return "tame horse " + horse;
	}
}
