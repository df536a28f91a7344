/*
 * Gives the event tests a shared starting point. A server and its player start once per test
 * class. Each case calls prepare to reset that player and move it to a new spot. It takes a
 * snapshot with state, fires an event with run, and compares the result. Because player, world and
 * spot are static, every case in a class works in one world, so blocks and entities left by
 * earlier cases stay there. The subclasses therefore count entities before an event and read the
 * new ones from that index on.
 */
package com.braladex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.braladex.block.LuckyBlockManager;
import com.braladex.config.LuckyBlockConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** A started server, and a player set up afresh for each event: gear, items, levels, hurt, on a spot of its own. */
abstract class EventTesting {
    /**
     * All cases of a class share this player, and prepare resets it only in part. Its messages
     * build up across cases, so run returns only the part added by one event.
     */
    static ServerPlayer player;
    static ServerLevel world;
    /**
     * Counts the spots prepared so far. Spot n lies at x = n*64 + 0.5, which keeps spots far
     * beyond the ±6-block cube that state scans.
     */
    static int spot;

    /**
     * Runs once before all cases of each subclass. The server's files go in a fresh temporary
     * folder, which JUnit deletes afterwards.
     */
    @BeforeAll
    static void start(@TempDir Path folder) throws Exception {
        player = Main.start("fabric", folder);
        world = player.level();
    }

    /**
     * Looks the id up in the minecraft namespace. For example, stack("dirt", 2) gives two dirt.
     */
    static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(id)), count);
    }

    /**
     * Searches a box that is ±100000 blocks wide and runs from y -100 to 400, so every prepared
     * spot falls inside it. Entities left by earlier cases are counted too.
     */
    static <T extends Entity> List<T> all(Class<T> type) {
        return world.getEntitiesOfClass(type, new AABB(-1e5, -100, -1e5, 1e5, 400, 1e5));
    }

    /** Moves the player to a fresh spot of the overworld's surface, with gear, items, 30 levels and half health. */
    static BlockPos prepare() {
        // The pre-increment puts the first spot at x 64.5. The .5 centres the player on the block
        // at y 65.
        player.teleportTo(++spot * 64 + 0.5, 65, 0.5);
        player.setYRot(0);
        // A pitch of 90 looks straight down.
        player.setXRot(90);
        player.setDeltaMovement(0, 0, 0);
        // The base maximum is set before the health, so 10 is half of 20 even after an event
        // changed the maximum.
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20);
        player.setHealth(10);
        player.getFoodData().setFoodLevel(20);
        player.experienceLevel = 30;
        player.totalExperience = 0;
        player.getAbilities().mayfly = false;
        player.setAirSupply(300);
        // Effects from earlier events are dropped. Then water breathing is added for 600 ticks,
        // which is 30 seconds at 20 ticks a second.
        player.getActiveEffectsMap().clear();
        player.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.getOrThrow("water_breathing"), 600, 0));
        // Slot i of 0 to 4 gets 1+i items: a sword, 2 dirt, 3 bread, 4 stone and 5 arrows. Slots 5
        // to 35 are emptied.
        for (int i = 0; i < 36; i++) {
            player.getInventory().setItem(i, i < 5 ? stack(new String[]{"iron_sword", "dirt", "bread", "stone", "arrow"}[i], 1 + i) : ItemStack.EMPTY);
        }
        // The sword gets 40 wear and Sharpness II, and the helmet gets 30 wear. The tests rely on
        // these values, for example the repair check that expects their wear to sum to 0.
        player.getInventory().getItem(0).setDamageValue(40);
        player.getInventory().getItem(0).enchant(BuiltInRegistries.ENCHANTMENT.getOrThrow("sharpness"), 2);
        player.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        // The first word of each entry names an EquipmentSlot constant, and the second completes
        // the diamond item id. For example, "HEAD helmet" puts diamond_helmet on the head.
        for (String piece : new String[]{"HEAD helmet", "CHEST chestplate", "LEGS leggings", "FEET boots"}) {
            player.setItemSlot(EquipmentSlot.valueOf(piece.split(" ")[0]), stack("diamond_" + piece.split(" ")[1], 1));
        }
        player.getItemBySlot(EquipmentSlot.HEAD).setDamageValue(30);
        // This is the block the player now stands in, which the cases pass to run as the event's
        // position.
        return player.blockPosition();
    }

    /** What an event may change: the player, the entities, and the blocks near the player and the block. */
    static String state(BlockPos pos) {
        // Everything is joined into one string so that a single equals call tells whether anything
        // changed. The string holds the player's values, the number of all entities and of lucky
        // blocks, and then every stack with its wear, enchantments and custom name.
        StringBuilder out = new StringBuilder(player.position() + " " + player.getYRot() + " " + player.getDeltaMovement() + " "
                + player.getHealth() + "/" + player.getMaxHealth() + " " + player.getFoodData().getFoodLevel() + " " + player.experienceLevel
                + " " + player.totalExperience + " " + player.getAbilities().mayfly + " " + player.getAirSupply() + " "
                + player.getActiveEffectsMap().values() + " " + all(Entity.class).size() + " " + LuckyBlockManager.count(world));
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < 36; i++) items.add(player.getInventory().getItem(i));
        for (EquipmentSlot slot : EquipmentSlot.values()) items.add(player.getItemBySlot(slot));
        items.forEach(s -> out.append(s).append(s.getDamageValue()).append(s.getEnchantments()).append(s.get(DataComponents.CUSTOM_NAME)));
        // Adds the hash of every block state in a 13×13×13 cube around the block and another
        // around the player, 4394 hashes in all.
        for (BlockPos center : List.of(pos, player.blockPosition()))
            for (int dx = -6; dx <= 6; dx++)
                for (int dy = -6; dy <= 6; dy++)
                    for (int dz = -6; dz <= 6; dz++)
                        out.append(world.getBlockState(center.offset(dx, dy, dz)).hashCode());
        return out.toString();
    }

    /** Runs the event where the prepared player stands; what the player was told. */
    static List<String> run(String name, BlockPos pos) {
        // The message count is taken first so only this event's messages are returned. The copy
        // keeps the result fixed while the list keeps growing.
        int told = player.messages.size();
        LuckyEventHandler.executeEvent(name, world, pos, player, world.getBlockState(pos));
        return new ArrayList<>(player.messages.subList(told, player.messages.size()));
    }

    /** Every named event tells the player something and changes something within the ticks, but those that only talk. */
    static void assertEachTellsAndActs(List<String> names, List<String> onlyTalk, int ticks) {
        // Failing names are collected rather than stopping at the first one, so a single assertion
        // lists them all.
        List<String> failed = new ArrayList<>();
        for (String name : names) {
            BlockPos pos = prepare();
            // teleport_surface alone starts from y 50 instead of the surface.
            if (name.equals("teleport_surface")) player.teleportTo(player.getX(), 50, player.getZ());
            String before = state(pos);
            boolean told = !run(name, pos).isEmpty();
            // The ticks let effects that come later show in the second snapshot. With 0 ticks,
            // only what the event does at once counts.
            for (int i = 0; i < ticks; i++) world.getServer().tickServer();
            // A name fails if nothing was told. It also fails if whether the state stayed the same
            // does not match whether the name is in onlyTalk. For example, "nothing" must leave
            // the state equal, and every other name must change it.
            if (!told || before.equals(state(pos)) != onlyTalk.contains(name)) failed.add(name);
        }
        assertEquals(List.of(), failed);
    }

    /** The default pool's own events (ExtraEvents' are tested on their own). */
    static List<String> pool(Map<String, Integer> pool) {
        // Keeps the names that ExtraEvents.available rejects. They are sorted so the run order and
        // the failure list are the same on every run.
        return pool.keySet().stream().filter(n -> !ExtraEvents.available(n)).sorted().collect(Collectors.toList());
    }

    static LuckyBlockConfig defaults() {
        return new LuckyBlockConfig();
    }
}
