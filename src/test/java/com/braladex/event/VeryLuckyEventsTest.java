/*
 * Checks the very lucky pool. Each of its own events must tell the player and change something.
 * netherite_upgrade must turn only diamond gear into netherite, keeping wear and enchantments, and
 * must only tell when no diamond gear is left. spawn_treasure must place a buried-treasure chest
 * and move one block up when the spot is taken. creative_flight must reach the client.
 */
package com.braladex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

import org.junit.jupiter.api.Test;

class VeryLuckyEventsTest extends EventTesting {
    @Test
    void eachEventTellsThePlayerAndChangesSomething() {
        List<String> names = pool(defaults().veryLuckyEvents);
        assertEquals(21, names.size());
        assertEachTellsAndActs(names, List.of(), 0);
    }

    @Test
    void onlyDiamondGearBecomesNetheriteKeepingEnchantmentsAndWear() {
        BlockPos pos = prepare();
        player.getItemBySlot(EquipmentSlot.HEAD).enchant(net.minecraft.core.registries.BuiltInRegistries.ENCHANTMENT.getOrThrow("protection"), 4);
        run("netherite_upgrade", pos);
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        // The helmet must keep the 30 wear from prepare, and its one enchantment is the Protection
        // IV added here.
        assertEquals("1 minecraft:netherite_helmet 30 1", helmet + " " + helmet.getDamageValue() + " " + helmet.getEnchantments().size());
        assertEquals("1 minecraft:iron_sword", player.getItemBySlot(EquipmentSlot.MAINHAND).toString());
        String before = state(pos);
        // The first run left no diamond gear, so the second run must only send this message and
        // change nothing.
        assertEquals(List.of("§7⬛ Netherite dust settles... on no diamond gear."), run("netherite_upgrade", pos));
        assertEquals(before, state(pos));
    }

    @Test
    void theTreasureChestHasItsLootTableAndMovesUpWhenTheSpotIsTaken() {
        BlockPos pos = prepare();
        run("spawn_treasure", pos);
        assertEquals(BuiltInLootTables.BURIED_TREASURE, world.getBlockEntity(pos).lootTable);
        // The first chest already fills pos, so the second run must put its chest at pos.above().
        run("spawn_treasure", pos);
        assertEquals(BuiltInLootTables.BURIED_TREASURE, world.getBlockEntity(pos.above()).lootTable);
    }

    @Test
    void creativeFlightIsSentToTheClient() {
        run("creative_flight", prepare());
        // The last packet sent to the player's connection must equal an abilities packet built
        // with true.
        assertEquals(new ClientboundPlayerAbilitiesPacket(true), player.connection.sent.get(player.connection.sent.size() - 1));
    }
}
