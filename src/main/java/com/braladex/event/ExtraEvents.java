/*
 * Runs named random events for broken lucky blocks, each limited to registry content that exists
 * at runtime. A static table pairs each event with a tier, a weight and the item, entity or
 * map-decoration ids it needs. available checks those ids against the built-in registries,
 * addDefaults copies usable events into the config's tier pools, and execute rechecks availability
 * before dispatching by name to one private handler. Handlers message the player, spawn mobs, drop
 * stacks at the block centre, place blocks or tag nearby blocks through LuckyBlockManager, then
 * log the outcome. The meteor shower outlives its call: it queues state in a shared static list
 * that tick advances on each server tick of each world.
 */
package com.braladex.event;

import com.braladex.BralaDex;
import com.braladex.ModWorldGen;
import com.braladex.block.LuckyBlockManager;
import com.braladex.config.LuckyBlockConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Events that depend on newer registry content - the trial chamber keys, mace,
 * armadillos, breezes, bogged, copper and spear items... Every event name is
 * mapped to the ids it needs: it is only usable (and only lands in the default
 * pools, see {@link #addDefaults}) when all of them exist in the running version.
 */
public final class ExtraEvents {

	private ExtraEvents() {
	}

	/**
	 * name, tier, weight, registry needs ("item:id" / "entity:id" / "decoration:id").
	 * A def without needs is always available.
	 */
	private record Def(String name, String tier, int weight, String... needs) {
	}

	/**
	 * The order here is the order addDefaults walks. Weights are relative within one tier's pool.
	 * An entry with several needs is usable only when every one of them resolves, so
	 * undead_cavalry needs all three entity types.
	 */
	private static final List<Def> DEFS = List.of(
		new Def("spawn_breezes", "unlucky", 8, "entity:breeze"),
		new Def("spawn_bogged", "unlucky", 10, "entity:bogged"),
		new Def("give_mace", "very_lucky", 10, "item:mace"),
		new Def("ominous_bottle", "unlucky", 8, "item:ominous_bottle"),
		new Def("give_trial_key", "lucky", 10, "item:trial_key"),
		new Def("spawn_armadillos", "neutral", 10, "entity:armadillo"),
		new Def("spawn_happy_ghast", "very_lucky", 8, "entity:happy_ghast"),
		new Def("dried_ghast", "lucky", 10, "item:dried_ghast"),
		new Def("spawn_copper_golem", "lucky", 10, "entity:copper_golem", "item:copper_chest"),
		// weapons & tools
		new Def("copper_kit", "lucky", 12, "item:copper_helmet"),
		new Def("spear_kit", "lucky", 12, "item:iron_spear"),
		new Def("undead_cavalry", "unlucky", 8, "entity:zombie_nautilus", "entity:camel_husk", "entity:parched"),
		new Def("doppelganger", "neutral", 8, "entity:mannequin"),
		new Def("lucky_chain", "lucky", 10),
		new Def("unlucky_spread", "unlucky", 8),
		new Def("meteor_shower", "unlucky", 10),
		new Def("treasure_map", "lucky", 10),
		// sulfur cube
		new Def("spawn_sulfur_cubes", "neutral", 10, "entity:sulfur_cube"),
		new Def("drop_sulfur_cinnabar", "neutral", 12, "item:sulfur", "item:cinnabar"),
		new Def("sulfur_cube_bucket", "lucky", 8, "item:sulfur_cube_bucket"),
		// explorer maps
		new Def("explorer_map", "lucky", 10, "decoration:ancient_city"),
		new Def("cushion_party", "neutral", 8, "entity:cushion"),
		new Def("straw_bed", "neutral", 10, "item:straw_bed"),
		new Def("shelf_mushroom_bounce", "neutral", 8, "item:shelf_mushroom", "item:poplar_log"),
		new Def("drop_wool_concrete_stairs", "neutral", 10,
			"item:white_wool_stairs", "item:white_concrete_stairs"));

	// ---- registration ----------------------------------------------------

	/** True when this named event can work on the running version. */
	public static boolean available(String name) {
		// Linear scan where the first def with a matching name decides the result. A name missing
		// from the list yields false.
		for (Def def : DEFS) {
			if (!def.name.equals(name)) {
				continue;
			}
			for (String need : def.needs) {
				// The limit of 2 splits only on the first colon, so "item:copper_helmet" gives
				// kind "item" and id "copper_helmet". Every id is resolved in the default
				// namespace.
				String[] parts = need.split(":", 2);
				Identifier id = Identifier.withDefaultNamespace(parts[1]);
				boolean present = switch (parts[0]) {
					case "item" -> BuiltInRegistries.ITEM.containsKey(id);
					case "entity" -> BuiltInRegistries.ENTITY_TYPE.containsKey(id);
					case "decoration" -> BuiltInRegistries.MAP_DECORATION_TYPE.containsKey(id);
					// An unrecognised kind counts as missing, which makes the whole event
					// unavailable.
					default -> false;
				};
				if (!present) {
					return false;
				}
			}
			// Reached when all needs resolved, which includes a def with no needs at all.
			return true;
		}
		return false;
	}

	/** Adds all available event names to the default pools (only absent entries). */
	public static void addDefaults(LuckyBlockConfig config) {
		// Calls available for every def, so the registries are queried once per need on each call.
		for (Def def : DEFS) {
			if (available(def.name)) {
				// putIfAbsent leaves any weight already in the pool untouched, so repeated calls
				// never overwrite configured values. Nothing is ever removed from a pool here.
				pool(config, def.tier).putIfAbsent(def.name, def.weight);
			}
		}
	}

	/**
	 * Maps a tier string to the matching mutable pool of the config. Any string not listed,
	 * including "neutral", falls through to neutralEvents.
	 */
	private static Map<String, Integer> pool(LuckyBlockConfig config, String tier) {
		return switch (tier) {
			case "unlucky" -> config.unluckyEvents;
			case "lucky" -> config.luckyEvents;
			case "very_lucky" -> config.veryLuckyEvents;
			case "very_unlucky" -> config.veryUnluckyEvents;
			default -> config.neutralEvents;
		};
	}

	// ---- dispatch --------------------------------------------------------

	public static boolean execute(String name, ServerLevel world, BlockPos pos, Player player) {
		// Availability is rechecked because a pool may hold a name whose registry content is
		// absent on this version. A false return tells the caller that nothing happened.
		if (!available(name)) {
			return false;
		}
		switch (name) {
			case "spawn_breezes" -> spawnBreezes(world, pos, player);
			case "spawn_bogged" -> spawnBogged(world, pos, player);
			case "give_mace" -> giveMace(world, pos, player);
			case "ominous_bottle" -> ominousBottle(world, pos, player);
			case "give_trial_key" -> giveTrialKey(world, pos, player);
			case "spawn_armadillos" -> spawnArmadillos(world, pos, player);
			case "spawn_happy_ghast" -> spawnHappyGhast(world, pos, player);
			case "dried_ghast" -> driedGhast(world, pos, player);
			case "spawn_copper_golem" -> spawnCopperGolem(world, pos, player);
			case "copper_kit" -> copperKit(world, pos, player);
			case "spear_kit" -> spearKit(world, pos, player);
			case "undead_cavalry" -> undeadCavalry(world, pos, player);
			case "doppelganger" -> doppelganger(world, pos, player);
			case "lucky_chain" -> luckyChain(world, pos, player);
			case "unlucky_spread" -> unluckySpread(world, pos, player);
			case "meteor_shower" -> meteorShower(world, pos, player);
			case "treasure_map" -> treasureMap(world, pos, player);
			case "spawn_sulfur_cubes" -> spawnSulfurCubes(world, pos, player);
			case "drop_sulfur_cinnabar" -> dropSulfurCinnabar(world, pos, player);
			case "sulfur_cube_bucket" -> sulfurCubeBucket(world, pos, player);
			case "explorer_map" -> explorerMap(world, pos, player);
			case "cushion_party" -> cushionParty(world, pos, player);
			case "straw_bed" -> strawBed(world, pos, player);
			case "shelf_mushroom_bounce" -> shelfMushroomBounce(world, pos, player);
			case "drop_wool_concrete_stairs" -> dropWoolConcreteStairs(world, pos, player);
			default -> {
				return false;
			}
		}
		// Any handled name counts as success, even if a handler spawned nothing. Partial outcomes
		// show up only in chat and the log.
		return true;
	}

	/** Structure tag, map decoration and display name of each explorer-map target. */
	private static final String[][] EXPLORER_TARGETS = {
			{"on_ancient_city_maps", "ancient_city", "Ancient City"},
			{"on_mineshaft_maps", "mineshaft", "Mineshaft"},
			{"on_desert_pyramid_maps", "desert_pyramid", "Desert Pyramid"},
			{"on_ocean_ruin_warm_maps", "ocean_ruin_warm", "Warm Ocean Ruin"},
			{"abandoned_camp", "abandoned_camp", "Abandoned Camp"}};

	// ---- ongoing events --------------------------------------------------

	/** A running meteor shower around one player. */
	private static final class Meteors {
		/**
		 * Compared by identity in tick, so only the same ServerLevel instance advances this
		 * shower.
		 */
		final ServerLevel world;
		/**
		 * Held as a UUID rather than a reference. A player who is no longer found in this world
		 * ends the shower on the next tick.
		 */
		final UUID player;
		/**
		 * Decremented once per tick of the owning world. A fireball falls whenever the decremented
		 * value is a multiple of four.
		 */
		int ticksLeft;

		Meteors(ServerLevel world, UUID player, int ticksLeft) {
			this.world = world;
			this.player = player;
			this.ticksLeft = ticksLeft;
		}
	}

	/**
	 * Shared by all worlds and changed only by meteorShower and tick. It is unsynchronised, so
	 * additions and ticks need to happen on one thread.
	 */
	private static final List<Meteors> METEORS = new ArrayList<>();

	/** Server-tick hook: advances the meteor showers running in this world. */
	public static void tick(ServerLevel world) {
		// An explicit iterator lets finished showers be removed during the walk without a
		// ConcurrentModificationException.
		Iterator<Meteors> it = METEORS.iterator();
		while (it.hasNext()) {
			Meteors m = it.next();
			if (m.world != world) {
				continue;
			}
			Player player = world.getPlayerByUUID(m.player);
			// Because of short-circuiting, the counter drops only while the player is present and
			// alive. Starting at 100, the decremented values run from 99 down to 1, and the entry
			// is removed at 0.
			if (player == null || !player.isAlive() || --m.ticksLeft <= 0) {
				it.remove();
				continue;
			}
			// Fires on 96, 92 and so on down to 4, giving 24 fireballs over the 100 ticks.
			if (m.ticksLeft % 4 != 0) {
				continue;
			}
			// Each meteor starts within 8 blocks of the player on both horizontal axes, 20 blocks
			// above their current height.
			double x = player.getX() + (world.getRandom().nextDouble() - 0.5) * 16;
			double z = player.getZ() + (world.getRandom().nextDouble() - 0.5) * 16;
			// The direction is mostly straight down, with a horizontal drift of at most 0.1 on
			// each axis.
			SmallFireball meteor = new SmallFireball(world, x, player.getY() + 20, z,
					new Vec3((world.getRandom().nextDouble() - 0.5) * 0.2, -1, (world.getRandom().nextDouble() - 0.5) * 0.2));
			world.addFreshEntity(meteor);
		}
	}

	// ---- helpers ---------------------------------------------------------

	static Item item(String id) {
		// Looks up the id in the default namespace with no presence check, unlike create and
		// withItems.
		return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(id));
	}

	static Block block(String id) {
		return BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(id));
	}

	static Entity create(ServerLevel world, String id, double x, double y, double z) {
		Identifier key = Identifier.withDefaultNamespace(id);
		// Checked first, so an id missing on this version yields null.
		if (!BuiltInRegistries.ENTITY_TYPE.containsKey(key)) {
			return null;
		}
		EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(key);
		// Only creates the entity; callers decide whether to add it to the world. type.create may
		// itself return null.
		Entity entity = type.create(world, EntitySpawnReason.EVENT);
		if (entity != null) {
			// Sets the exact coordinates, a random yaw in [0, 360) degrees and level pitch.
			entity.snapTo(x, y, z, world.getRandom().nextFloat() * 360F, 0F);
		}
		return entity;
	}

	static Mob createMob(ServerLevel world, String id, double x, double y, double z) {
		Entity created = create(world, id, x, y, z);
		// Null when the id is unknown, creation fails or the entity is not a Mob.
		if (!(created instanceof Mob mob)) {
			return null;
		}
		// Runs the usual spawn setup for the local difficulty with no group data. This can add
		// equipment or passengers before the mob enters the world, which undeadCavalry checks for.
		mob.finalizeSpawn(world, world.getCurrentDifficultyAt(mob.blockPosition()), EntitySpawnReason.EVENT, null);
		return mob;
	}

	static double spread(ServerLevel world, double range) {
		// Uniform offset in [-range/2, range/2), so spread(world, 6) stays within three blocks
		// either side.
		return (world.getRandom().nextDouble() - 0.5) * range;
	}

	static void drop(ServerLevel world, BlockPos pos, ItemStack stack) {
		// Spawns the stack as given, at the centre of the block.
		ItemEntity item = new ItemEntity(world, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
		world.addFreshEntity(item);
	}

	static DyeColor randomColor(ServerLevel world) {
		DyeColor[] colors = DyeColor.values();
		// Picks uniformly over all dye colours. Callers build ids from getName values such as
		// "red".
		return colors[world.getRandom().nextInt(colors.length)];
	}

	/** Assigns a random pick from a data-driven component's registry. */
	public static <T> void randomVariant(ServerLevel world, Entity entity, ResourceKey<Registry<T>> registry,
			DataComponentType<Holder<T>> component) {
		// lookupOrThrow throws if the registry is absent. listElements covers every registered
		// variant.
		List<Holder.Reference<T>> variants = world.registryAccess()
				.lookupOrThrow(registry)
				.listElements()
				.toList();
		// An empty registry leaves the entity's current variant unchanged.
		if (!variants.isEmpty()) {
			entity.setComponent(component, variants.get(world.getRandom().nextInt(variants.size())));
		}
	}

	/** base items plus those of the given ids that exist on this version. */
	public static Item[] withItems(Item[] base, String... extraIds) {
		// Copies base into a growable list, so the input array is left as it was. Present extra
		// ids are appended in order and absent ones skipped: a base of three plus two ids, one of
		// them present, gives four items.
		List<Item> all = new ArrayList<>(List.of(base));
		for (String id : extraIds) {
			Identifier key = Identifier.withDefaultNamespace(id);
			if (BuiltInRegistries.ITEM.containsKey(key)) {
				all.add(BuiltInRegistries.ITEM.getValue(key));
			}
		}
		return all.toArray(new Item[0]);
	}

	/** base blocks plus those of the given ids that exist on this version. */
	public static Block[] withBlocks(Block[] base, String... extraIds) {
		// Same scheme as withItems, applied to blocks.
		List<Block> all = new ArrayList<>(List.of(base));
		for (String id : extraIds) {
			Identifier key = Identifier.withDefaultNamespace(id);
			if (BuiltInRegistries.BLOCK.containsKey(key)) {
				all.add(BuiltInRegistries.BLOCK.getValue(key));
			}
		}
		return all.toArray(new Block[0]);
	}

	/** Extra record disc sounds, whichever exist on this version. */
	public static List<SoundEvent> extraDiscSounds() {
		// May come back empty when none of the discs exist. The order follows the ids array.
		List<SoundEvent> sounds = new ArrayList<>();
		String[] ids = {"music_disc.tears", "music_disc.lava_chicken", "music_disc.bounce"};
		for (String id : ids) {
			BuiltInRegistries.SOUND_EVENT.getOptional(Identifier.withDefaultNamespace(id))
					.ifPresent(sounds::add);
		}
		return sounds;
	}

	/** Sets the upward velocity and informs the client. */
	static void launch(Player player, double upward) {
		// Keeps the horizontal velocity and replaces only the vertical part.
		player.setDeltaMovement(player.getDeltaMovement().x, upward, player.getDeltaMovement().z);
		if (player instanceof ServerPlayer serverPlayer) {
			// Player movement is driven by the client, so the new velocity is sent in a motion
			// packet for the launch to take effect.
			serverPlayer.connection.send(new ClientboundSetEntityMotionPacket(serverPlayer));
		}
	}

	// ---- trial content ---------------------------------------------------

	private static void spawnBreezes(ServerLevel world, BlockPos pos, Player player) {
		player.sendSystemMessage(Component.literal("§b🌪 Breezes whirl in!"));
		// Two or three breezes, since nextInt(2) adds 0 or 1.
		int count = 2 + world.getRandom().nextInt(2);
		for (int i = 0; i < count; i++) {
			// Placed one block above the lucky block and within three blocks horizontally. A null
			// mob is skipped, but the log still reports the attempted count.
			Mob breeze = createMob(world, "breeze", pos.getX() + 0.5 + spread(world, 6), pos.getY() + 1, pos.getZ() + 0.5 + spread(world, 6));
			if (breeze != null) {
				world.addFreshEntity(breeze);
			}
		}
		BralaDex.LOGGER.info("[Event] Spawn Breezes - Spawned {} breezes", count);
	}

	private static void spawnBogged(ServerLevel world, BlockPos pos, Player player) {
		player.sendSystemMessage(Component.literal("§2🏹 The bogged rise from the muck!"));
		// Three or four bogged, placed at the block's own height.
		int count = 3 + world.getRandom().nextInt(2);
		for (int i = 0; i < count; i++) {
			Mob bogged = createMob(world, "bogged", pos.getX() + 0.5 + spread(world, 6), pos.getY(), pos.getZ() + 0.5 + spread(world, 6));
			if (bogged != null) {
				world.addFreshEntity(bogged);
			}
		}
		BralaDex.LOGGER.info("[Event] Spawn Bogged - Spawned {} bogged", count);
	}

	private static void giveMace(ServerLevel world, BlockPos pos, Player player) {
		// one in five is just a heavy core (needs a breeze rod)
		if (world.getRandom().nextInt(5) == 0) {
			player.sendSystemMessage(Component.literal("§5⚒ A Heavy Core! Find a breeze rod to finish the job..."));
			drop(world, pos, new ItemStack(Items.HEAVY_CORE));
		} else {
			player.sendSystemMessage(Component.literal("§5⚒ A Mace!"));
			drop(world, pos, new ItemStack(Items.MACE));
		}
		// Eight to sixteen wind charges drop with either outcome.
		drop(world, pos, new ItemStack(Items.WIND_CHARGE, 8 + world.getRandom().nextInt(9)));
		BralaDex.LOGGER.info("[Event] Give Mace");
	}

	private static void ominousBottle(ServerLevel world, BlockPos pos, Player player) {
		player.sendSystemMessage(Component.literal("§8🍾 An ominous feeling... stay away from villages."));
		int level = world.getRandom().nextInt(5);
		// 120,000 ticks is 100 minutes at 20 ticks per second. The ambient and visible flags are
		// false, and the icon is shown.
		MobEffectInstance bad = new MobEffectInstance(MobEffects.BAD_OMEN, 120_000, level, false, false, true);
		player.addEffect(bad);
		// Played with no excluded player, so the triggering player hears it too.
		world.playSound(null, player.blockPosition(), SoundEvents.OMINOUS_BOTTLE_DISPOSE.value(),
				SoundSource.PLAYERS, 1F, 1F);
		BralaDex.LOGGER.info("[Event] Ominous Bottle - Bad Omen {}", level + 1);
	}

	private static void giveTrialKey(ServerLevel world, BlockPos pos, Player player) {
		// One draw in five is ominous. An ominous key always drops alone; a normal key drops as
		// one or two.
		boolean ominous = world.getRandom().nextInt(5) == 0;
		player.sendSystemMessage(Component.literal(ominous
				? "§8🗝 An Ominous Trial Key!" : "§6🗝 A Trial Key!"));
		drop(world, pos, new ItemStack(ominous ? Items.OMINOUS_TRIAL_KEY : Items.TRIAL_KEY,
				ominous ? 1 : 1 + world.getRandom().nextInt(2)));
		BralaDex.LOGGER.info("[Event] Give Trial Key (ominous={})", ominous);
	}

	private static void spawnArmadillos(ServerLevel world, BlockPos pos, Player player) {
		player.sendSystemMessage(Component.literal("§6🦔 Armadillos!"));
		// Two or three armadillos inside a three-block square. They come from create, not
		// createMob, so finalizeSpawn is not run.
		int count = 2 + world.getRandom().nextInt(2);
		for (int i = 0; i < count; i++) {
			Entity armadillo = create(world, "armadillo", pos.getX() + 0.5 + spread(world, 3), pos.getY(), pos.getZ() + 0.5 + spread(world, 3));
			if (armadillo != null) {
				world.addFreshEntity(armadillo);
			}
		}
		// The brush drops however many armadillos spawned.
		drop(world, pos, new ItemStack(Items.BRUSH));
		BralaDex.LOGGER.info("[Event] Spawn Armadillos - Spawned {} armadillos and a brush", count);
	}

	// ---- ghasts & golems -------------------------------------------------

	private static void spawnHappyGhast(ServerLevel world, BlockPos pos, Player player) {
		player.sendSystemMessage(Component.literal("§b☁ A Happy Ghast floats down to you!"));
		// Placed relative to the player, not the block: three blocks along +X and four up.
		Entity ghast = create(world, "happy_ghast", player.getX() + 3, player.getY() + 4, player.getZ());
		// The instanceof test also absorbs a null return from create.
		if (ghast instanceof Mob mob) {
			// harness in a random colour
			mob.setItemSlot(EquipmentSlot.BODY, new ItemStack(item(randomColor(world).getName() + "_harness")));
			// Persistence stops the ghast from despawning once the player moves away.
			mob.setPersistenceRequired();
			world.addFreshEntity(mob);
		}
		BralaDex.LOGGER.info("[Event] Spawn Happy Ghast - with harness");
	}

	private static void driedGhast(ServerLevel world, BlockPos pos, Player player) {
		player.sendSystemMessage(Component.literal("§7☁ A Dried Ghast... add water and wait."));
		// Drops the dried ghast and a water bucket separately at the block centre.
		drop(world, pos, new ItemStack(item("dried_ghast")));
		drop(world, pos, new ItemStack(Items.WATER_BUCKET));
		BralaDex.LOGGER.info("[Event] Dried Ghast");
	}

	private static void spawnCopperGolem(ServerLevel world, BlockPos pos, Player player) {
		player.sendSystemMessage(Component.literal("§6🤖 A Copper Golem! It sorts items into copper chests."));
		// Placed at the block centre without finalizeSpawn. The two copper chests drop even if
		// creation failed.
		Entity golem = create(world, "copper_golem", pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
		if (golem != null) {
			world.addFreshEntity(golem);
		}
		drop(world, pos, new ItemStack(item("copper_chest"), 2));
		BralaDex.LOGGER.info("[Event] Spawn Copper Golem - with 2 copper chests");
	}

	// ---- weapons & tools -------------------------------------------------

	private static void copperKit(ServerLevel world, BlockPos pos, Player player) {
		player.sendSystemMessage(Component.literal("§6🛡 A full copper kit!"));
		// Each piece drops as its own entity, so the loop yields nine stacks before the torches
		// and lanterns.
		for (String id : new String[]{"copper_helmet", "copper_chestplate", "copper_leggings", "copper_boots",
				"copper_sword", "copper_pickaxe", "copper_axe", "copper_shovel", "copper_hoe"}) {
			drop(world, pos, new ItemStack(item(id)));
		}
		drop(world, pos, new ItemStack(item("copper_torch"), 16));
		drop(world, pos, new ItemStack(item("copper_lantern"), 4));
		BralaDex.LOGGER.info("[Event] Copper Kit");
	}

	private static void spearKit(ServerLevel world, BlockPos pos, Player player) {
		// random tier, weighted toward the lower ones, with Lunge I-III
		String[] tiers = {"wooden", "wooden", "stone", "stone", "copper", "copper", "iron", "iron", "golden", "diamond", "netherite"};
		String tier = tiers[world.getRandom().nextInt(tiers.length)];
		ItemStack spear = new ItemStack(item(tier + "_spear"));
		// Lunge level 1 to 3. getOrThrow throws if the enchantment is not registered.
		int lunge = 1 + world.getRandom().nextInt(3);
		spear.enchant(world.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
				.getOrThrow(Enchantments.LUNGE), lunge);
		player.sendSystemMessage(Component.literal("§b🔱 A " + tier + " spear with Lunge " + lunge + "!"));
		drop(world, pos, spear);
		BralaDex.LOGGER.info("[Event] Spear Kit - {} spear, Lunge {}", tier, lunge);
	}

	// ---- undead riders ---------------------------------------------------

	private static void undeadCavalry(ServerLevel world, BlockPos pos, Player player) {
		// in water: zombie nautiluses with drowned riders; otherwise camel husks with parched
		boolean water = player.isInWater();
		player.sendSystemMessage(Component.literal(water
				? "§3🐚 Zombie nautiluses charge through the water!" : "§6🐪 Undead riders crest the dunes!"));
		// Always two mounts, each placed independently within five blocks of the player
		// horizontally, at the player's height.
		for (int i = 0; i < 2; i++) {
			double x = player.getX() + spread(world, 10);
			double z = player.getZ() + spread(world, 10);
			// The water check is taken once, so both mounts and both riders follow the same
			// branch.
			Mob mount = createMob(world, water ? "zombie_nautilus" : "camel_husk", x, player.getY(), z);
			if (mount != null) {
				// The mount enters the world first, so startRiding is called only once both
				// entities are live.
				world.addFreshEntity(mount);
				// a rider for the mount, unless it already came with one
				if (mount.getPassengers().isEmpty()) {
					Mob rider = createMob(world, water ? "drowned" : "parched", x, player.getY(), z);
					if (rider != null) {
						world.addFreshEntity(rider);
						// startRiding can refuse, in which case the rider stays a standalone mob.
						rider.startRiding(mount);
					}
				}
			}
		}
		BralaDex.LOGGER.info("[Event] Undead Cavalry - {}", water ? "zombie nautiluses" : "camel husks");
	}

	// ---- mod-provided names ----------------------------------------------

	private static void doppelganger(ServerLevel world, BlockPos pos, Player player) {
		player.sendSystemMessage(Component.literal("§d👤 Wait... who's that?"));
		// Placed at the block centre. A null from create is absorbed by the instanceof test.
		Entity mannequin = create(world, "mannequin", pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
		if (mannequin instanceof LivingEntity living) {
			// Gives the mannequin the player's appearance by storing an already resolved profile
			// built from their game profile.
			living.setComponent(DataComponents.PROFILE, ResolvableProfile.createResolved(player.getGameProfile()));
			for (EquipmentSlot slot : new EquipmentSlot[]{
					EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.MAINHAND}) {
				// copy() lets the mannequin wear matching gear while the player keeps their own.
				// The offhand is not among the copied slots.
				living.setItemSlot(slot, player.getItemBySlot(slot).copy());
			}
			// Turned to face the player's eyes before being added.
			living.lookAt(EntityAnchorArgument.Anchor.EYES, player.getEyePosition());
			world.addFreshEntity(living);
		}
		BralaDex.LOGGER.info("[Event] Doppelganger");
	}

	/** Tags up to count random nearby non-lucky blocks with the given tier. */
	private static List<BlockPos> tagNearby(ServerLevel world, BlockPos pos, int count, boolean lucky) {
		List<BlockPos> tagged = new ArrayList<>();
		int attempts = 0;
		// Stops at count or after 200 candidate positions. Crowded or ineligible surroundings can
		// therefore return fewer blocks, or none.
		while (tagged.size() < count && attempts++ < 200) {
			// Offsets span -5..5 on x and z and -3..3 vertically, an 11x7x11 box around pos.
			BlockPos p = pos.offset(world.getRandom().nextInt(11) - 5, world.getRandom().nextInt(7) - 3, world.getRandom().nextInt(11) - 5);
			// Skips the origin, positions already picked in this call, existing lucky blocks and
			// block states ModWorldGen rejects.
			if (!p.equals(pos) && !tagged.contains(p) && !LuckyBlockManager.isLuckyBlock(world, p)
					&& ModWorldGen.isBlockEligibleForLucky(world.getBlockState(p))) {
				// Each tagged block has its own one-in-five chance of the extreme tier on its
				// side.
				boolean extreme = world.getRandom().nextInt(5) == 0;
				String tier = lucky ? (extreme ? "very_lucky" : "lucky") : (extreme ? "very_unlucky" : "unlucky");
				LuckyBlockManager.markAsLuckyBlock(world, p, tier);
				tagged.add(p);
			}
		}
		return tagged;
	}

	private static void luckyChain(ServerLevel world, BlockPos pos, Player player) {
		// Asks for three to five blocks. The message reports how many were actually tagged.
		List<BlockPos> tagged = tagNearby(world, pos, 3 + world.getRandom().nextInt(3), true);
		player.sendSystemMessage(Component.literal("§a✨ Luck spreads to " + tagged.size() + " nearby blocks!"));
		for (BlockPos p : tagged) {
			// Twelve particles mark each tagged block. unluckySpread has no such marker and only
			// hints in chat.
			world.sendParticles(ParticleTypes.HAPPY_VILLAGER,
					p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 12, 0.4, 0.4, 0.4, 0.0);
		}
		BralaDex.LOGGER.info("[Event] Lucky Chain - Tagged {} blocks", tagged.size());
	}

	private static void unluckySpread(ServerLevel world, BlockPos pos, Player player) {
		List<BlockPos> tagged = tagNearby(world, pos, 3 + world.getRandom().nextInt(3), false);
		player.sendSystemMessage(Component.literal("§8☠ Something nearby feels... wrong."));
		BralaDex.LOGGER.info("[Event] Unlucky Spread - Tagged {} blocks", tagged.size());
	}

	private static void meteorShower(ServerLevel world, BlockPos pos, Player player) {
		// 5 seconds of falling fireballs around the player, driven by tick()
		player.sendSystemMessage(Component.literal("§c☄ Look up! A meteor shower!"));
		// 100 ticks gives the five seconds, and tick does the rest. Nothing stops several showers
		// on one player from running at once.
		METEORS.add(new Meteors(world, player.getUUID(), 100));
		BralaDex.LOGGER.info("[Event] Meteor Shower - 5 seconds of falling fire charges");
	}

	private static void treasureMap(ServerLevel world, BlockPos pos, Player player) {
		// overworld: bury buried_treasure loot a short hop away and hand out a
		// matching red-X map; elsewhere the chest simply appears on the spot
		if (world.dimension() != Level.OVERWORLD) {
			player.sendSystemMessage(Component.literal("§6💰 Buried treasure, no digging required!"));
			// Outside the overworld the chest is placed only if the block position is air.
			// Otherwise only the message is sent.
			if (world.getBlockState(pos).isAir()) {
				world.setBlock(pos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
				// Assigns the loot table only; the contents are rolled when the chest is first
				// opened.
				RandomizableContainer.setBlockEntityLootTable(world, world.getRandom(), pos, BuiltInLootTables.BURIED_TREASURE);
			}
			BralaDex.LOGGER.info("[Event] Treasure Map - not in the overworld, chest placed on the spot");
			return;
		}
		// Random bearing in radians and a distance of 64 to 160 blocks. For example, angle 0 with
		// distance 100 puts the chest 100 blocks along +X from the block.
		double angle = world.getRandom().nextDouble() * Math.PI * 2;
		int distance = 64 + world.getRandom().nextInt(97);
		int x = pos.getX() + (int) (Math.cos(angle) * distance);
		int z = pos.getZ() + (int) (Math.sin(angle) * distance);
		// An arithmetic shift by four gives the chunk coordinate and rounds negatives down, so x =
		// -1 is in chunk -1.
		world.getChunk(x >> 4, z >> 4); // force-load for the heightmap lookup
		int floor = world.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z);
		// Buried three blocks below the ocean-floor heightmap, but never lower than one above the
		// world bottom. The chest replaces whatever block was there.
		BlockPos chest = new BlockPos(x, Math.max(world.getMinY() + 1, floor - 3), z);
		world.setBlock(chest, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
		RandomizableContainer.setBlockEntityLootTable(world, world.getRandom(), chest, BuiltInLootTables.BURIED_TREASURE);
		// Map centred on the chest column at scale 1, with tracking on. renderBiomePreviewMap
		// pre-draws its terrain colours.
		ItemStack map = MapItem.create(world, x, z, (byte) 1, true, true);
		MapItem.renderBiomePreviewMap(world, map);
		// "+" is the decoration key, and RED_X is the icon drawn at the chest.
		MapItemSavedData.addTargetDecoration(map, chest, "+", MapDecorationTypes.RED_X);
		map.set(DataComponents.ITEM_NAME, Component.literal("Lucky Treasure Map"));
		// The map drops at the lucky block, not at the chest.
		drop(world, pos, map);
		player.sendSystemMessage(Component.literal("§6🗺 A treasure map! X marks the spot."));
		BralaDex.LOGGER.info("[Event] Treasure Map - chest buried at {}", chest);
	}

	// ---- sulfur cube -----------------------------------------------------

	private static void spawnSulfurCubes(ServerLevel world, BlockPos pos, Player player) {
		player.sendSystemMessage(Component.literal("§e🟨 Sulfur cubes bounce out!"));
		int count = 2 + world.getRandom().nextInt(2);
		for (int i = 0; i < count; i++) {
			Mob cube = createMob(world, "sulfur_cube", pos.getX() + 0.5 + spread(world, 4), pos.getY(), pos.getZ() + 0.5 + spread(world, 4));
			if (cube != null) {
				world.addFreshEntity(cube);
			}
		}
		BralaDex.LOGGER.info("[Event] Spawn Sulfur Cubes - Spawned {}", count);
	}

	private static void dropSulfurCinnabar(ServerLevel world, BlockPos pos, Player player) {
		player.sendSystemMessage(Component.literal("§e⛏ Sulfur and cinnabar!"));
		String[] ids = {"sulfur", "polished_sulfur", "sulfur_bricks", "chiseled_sulfur",
				"cinnabar", "polished_cinnabar", "cinnabar_bricks", "chiseled_cinnabar"};
		int stacks = 3 + world.getRandom().nextInt(3);
		for (int i = 0; i < stacks; i++) {
			drop(world, pos, new ItemStack(item(ids[world.getRandom().nextInt(ids.length)]),
					8 + world.getRandom().nextInt(25)));
		}
		BralaDex.LOGGER.info("[Event] Drop Sulfur/Cinnabar - {} stacks", stacks);
	}

	private static void sulfurCubeBucket(ServerLevel world, BlockPos pos, Player player) {
		player.sendSystemMessage(Component.literal("§e🪣 A sulfur cube in a bucket - a pet to go!"));
		drop(world, pos, new ItemStack(item("sulfur_cube_bucket")));
		BralaDex.LOGGER.info("[Event] Sulfur Cube Bucket");
	}

	// ---- explorer maps ---------------------------------------------------

	private static void explorerMap(ServerLevel world, BlockPos pos, Player player) {
		// overworld only; the targets are tried from a random starting point
		int start = world.dimension() == Level.OVERWORLD
				? world.getRandom().nextInt(EXPLORER_TARGETS.length) : -1;
		for (int n = 0; start >= 0 && n < EXPLORER_TARGETS.length; n++) {
			// Wraps around from the random start: with five targets and start 3, the order is 3,
			// 4, 0, 1, 2.
			String[] target = EXPLORER_TARGETS[(start + n) % EXPLORER_TARGETS.length];
			TagKey<Structure> tag = TagKey.create(Registries.STRUCTURE,
					Identifier.withDefaultNamespace(target[0]));
			Optional<Holder.Reference<MapDecorationType>> decoration = BuiltInRegistries.MAP_DECORATION_TYPE
					.get(Identifier.withDefaultNamespace(target[1]));
			// A target whose decoration type is missing is skipped instead of failing the whole
			// event.
			if (decoration.isEmpty()) {
				continue;
			}
			// Searches up to radius 50 around the lucky block, with the final flag asking to skip
			// known structures. It returns null when none is found.
			BlockPos found = world.findNearestMapStructure(tag, pos, 50, true);
			if (found == null) {
				continue;
			}
			// Scale 2 shows a wider area than the treasure map's scale 1.
			ItemStack map = MapItem.create(world, found.getX(), found.getZ(), (byte) 2, true, true);
			MapItem.renderBiomePreviewMap(world, map);
			MapItemSavedData.addTargetDecoration(map, found, "+", decoration.get());
			map.set(DataComponents.ITEM_NAME, Component.literal(target[2] + " Explorer Map"));
			drop(world, pos, map);
			player.sendSystemMessage(Component.literal("§6🧭 An explorer map to a " + target[2] + "!"));
			BralaDex.LOGGER.info("[Event] Explorer Map - {} at {}", target[2], found);
			// The first target found ends the event.
			return;
		}
		// nothing found, or not the overworld: hand out a treasure map instead
		treasureMap(world, pos, player);
	}

	/**
	 * Places up to six cushions around the player, on spots that pass
	 * Cushion.canBePlacedAt and hold no cushion yet.
	 */
	private static void cushionParty(ServerLevel world, BlockPos pos, Player player) {
		// No null check is made here; the def's entity need is confirmed by execute before this
		// runs.
		EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("cushion"));
		BlockPos center = player.blockPosition();
		int placed = 0;
		// columns of the 7x7 area around the player (one above to two below),
		// visited in a random order
		List<BlockPos> spots = new ArrayList<>();
		// 48 columns: the 7x7 square minus the player's own column.
		for (int dx = -3; dx <= 3; dx++) {
			for (int dz = -3; dz <= 3; dz++) {
				if (dx != 0 || dz != 0) {
					spots.add(center.offset(dx, 0, dz));
				}
			}
		}
		// Shuffled with a Random seeded from the world RNG, so the placement order differs per
		// call.
		Collections.shuffle(spots, new Random(world.getRandom().nextLong()));
		scan:
		for (BlockPos spot : spots) {
			// At most six cushions are placed.
			if (placed >= 6) {
				break;
			}
			// Tries cells from one above the player's level down to two below. A cell is
			// considered only if it is air and sits on a non-air block.
			for (int dy = 1; dy >= -2; dy--) {
				BlockPos cell = spot.above(dy);
				if (!world.getBlockState(cell).isAir() || world.getBlockState(cell.below()).isAir()) {
					continue;
				}
				Vec3 at = new Vec3(cell.getX() + 0.5, cell.getY(), cell.getZ() + 0.5);
				AABB box = type.getSpawnAABB(at);
				// Needs both canBePlacedAt and no cushion already in the box, so cushions never
				// overlap.
				if (Cushion.canBePlacedAt(world, box)
						&& world.getEntitiesOfClass(Cushion.class, box).isEmpty()) {
					Entity entity = type.create(world, EntitySpawnReason.EVENT);
					if (entity instanceof Cushion cushion) {
						cushion.setColor(randomColor(world));
						// Faces one of the four horizontal directions at random.
						cushion.snapTo(at, Direction.from2DDataValue(world.getRandom().nextInt(4)).toYRot(), 0F);
						world.addFreshEntity(cushion);
						placed++;
					}
					// Once a cell in the column passes the checks, the column is finished, even if
					// creation produced no cushion.
					continue scan;
				}
			}
		}
		player.sendSystemMessage(Component.literal(placed > 0
				? "§d🛋 Cushions! Have a seat." : "§d🛋 No room for cushions here..."));
		BralaDex.LOGGER.info("[Event] Cushion Party - placed {}", placed);
	}

	// ---- blocks & items --------------------------------------------------

	private static void strawBed(ServerLevel world, BlockPos pos, Player player) {
		player.sendSystemMessage(Component.literal("§e🛏 A straw bed - nap without moving your spawn."));
		drop(world, pos, new ItemStack(item("straw_bed")));
		BralaDex.LOGGER.info("[Event] Straw Bed");
	}

	/** Builds a shelf mushroom at the player's feet and launches them; drops mushrooms when there is no room. */
	private static void shelfMushroomBounce(ServerLevel world, BlockPos pos, Player player) {
		// Works from the player's position, not the lucky block. pos is used only for the fallback
		// drop.
		BlockPos feet = player.blockPosition();
		BlockState mushroom = block("shelf_mushroom").defaultBlockState();
		boolean built = false;
		// a poplar log beside the player, with the mushroom in the player's own
		// block attached to the log's side
		if (world.getBlockState(feet).isAir()) {
			// Tries each horizontal neighbour that is air. The first one where the mushroom can
			// survive wins.
			for (Direction dir : Direction.Plane.HORIZONTAL) {
				BlockPos logPos = feet.relative(dir);
				if (!world.getBlockState(logPos).isAir()) {
					continue;
				}
				// The log goes in before canSurvive is tested, because the mushroom needs it as
				// support.
				world.setBlock(logPos, block("poplar_log").defaultBlockState(), Block.UPDATE_ALL);
				// FACING points away from the log, opposite the direction being searched.
				BlockState state = mushroom.setValue(HorizontalDirectionalBlock.FACING, dir.getOpposite());
				// highest age, if the block has an age property
				for (Property<?> property : state.getProperties()) {
					if (property.getName().equals("age") && property instanceof IntegerProperty age) {
						// Takes the largest allowed value, for example 3 for an age property with
						// values 0..3.
						state = state.setValue(age, age.getPossibleValues().stream().max(Integer::compare).orElse(0));
					}
				}
				if (state.canSurvive(world, feet)) {
					world.setBlock(feet, state, Block.UPDATE_ALL);
					built = true;
					break;
				}
				// Removes the log again when the mushroom would not survive there, restoring the
				// air.
				world.setBlock(logPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
			}
		}
		if (built) {
			// The launch happens only when the mushroom was actually placed.
			launch(player, 1.0);
			player.sendSystemMessage(Component.literal("§6🍄 Boing!"));
		} else {
			// Without room, three shelf mushrooms drop at the block centre instead.
			drop(world, pos, new ItemStack(item("shelf_mushroom"), 3));
			player.sendSystemMessage(Component.literal("§6🍄 Shelf mushrooms - they're bouncy!"));
		}
		BralaDex.LOGGER.info("[Event] Shelf Mushroom Bounce - built={}", built);
	}

	/** Drops random coloured wool/concrete stairs and slabs. */
	private static void dropWoolConcreteStairs(ServerLevel world, BlockPos pos, Player player) {
		player.sendSystemMessage(Component.literal("§d🎨 Colorful stairs and slabs!"));
		// Three to five stacks of 8 to 16 items each. Every stack builds an id such as
		// red_wool_slab from colour, material and shape, giving 64 possible combinations.
		int stacks = 3 + world.getRandom().nextInt(3);
		for (int i = 0; i < stacks; i++) {
			String material = world.getRandom().nextBoolean() ? "wool" : "concrete";
			String shape = world.getRandom().nextBoolean() ? "stairs" : "slab";
			drop(world, pos, new ItemStack(item(randomColor(world).getName() + "_" + material + "_" + shape),
					8 + world.getRandom().nextInt(9)));
		}
		BralaDex.LOGGER.info("[Event] Drop Wool/Concrete Stairs - {} stacks", stacks);
	}
}
