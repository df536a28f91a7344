/*
 * Checks the unlucky pool. Each of its own events must tell the player and change something.
 * armor_damage must wear armor, and inventory_lock must fill only empty slots. With an empty
 * player, three events must only tell.
 */
package com.braladex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class UnluckyEventsTest extends EventTesting {
    @Test
    void eachEventTellsThePlayerAndChangesSomething() {
        List<String> names = pool(defaults().unluckyEvents);
        assertEquals(31, names.size());
        assertEachTellsAndActs(names, List.of(), 0);
    }

    @Test
    void armorWearsDownWithoutBreakingAndTheLockFillsOnlyEmptySlots() {
        BlockPos pos = prepare();
        // The helmet must go from 240 to 249 wear, while the boots, unworn after prepare, must go
        // from 0 to 83. So the added wear is not the same for every piece.
        player.getItemBySlot(EquipmentSlot.HEAD).setDamageValue(240);
        run("armor_damage", pos);
        assertEquals(249, player.getItemBySlot(EquipmentSlot.HEAD).getDamageValue());
        assertEquals(83, player.getItemBySlot(EquipmentSlot.FEET).getDamageValue());
        run("inventory_lock", pos);
        // The sword in slot 0 must stay. Slots 5 to 35, empty after prepare, must all be filled.
        assertEquals("1 minecraft:iron_sword", player.getInventory().getItem(0).toString());
        for (int i = 0; i < 36; i++) assertTrue(!player.getInventory().getItem(i).isEmpty());
    }

    @Test
    void withNoItemsArmorOrEnchantmentsTheseOnlyTell() {
        BlockPos pos = prepare();
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, ItemStack.EMPTY);
        for (EquipmentSlot slot : EquipmentSlot.values()) player.setItemSlot(slot, ItemStack.EMPTY);
        String before = state(pos);
        // Each of the three events must send exactly one message, and the state must stay equal.
        for (String name : List.of("item_scatter", "armor_damage", "enchantment_steal")) assertEquals(1, run(name, pos).size());
        assertEquals(before, state(pos));
    }
}
