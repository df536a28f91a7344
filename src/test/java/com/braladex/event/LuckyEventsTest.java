/*
 * Checks the lucky pool. Each of its own events must tell the player and change something. Then
 * the test checks enchanting, repairing and the horse, a gift given to a full inventory, and the
 * enchant and repair events with nothing to work on.
 */
package com.braladex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class LuckyEventsTest extends EventTesting {
    @Test
    void eachEventTellsThePlayerAndChangesSomething() {
        List<String> names = pool(defaults().luckyEvents);
        assertEquals(37, names.size());
        assertEachTellsAndActs(names, List.of(), 0);
    }

    @Test
    void gearIsEnchantedAndRepairedAndTheHorseIsTameAndSaddled() {
        BlockPos pos = prepare();
        run("enchant_gear", pos);
        // The boots must gain two enchantments. The sword must end with three, counting the
        // Sharpness it got from prepare.
        assertEquals(2, player.getItemBySlot(EquipmentSlot.FEET).getEnchantments().size());
        assertEquals(3, player.getItemBySlot(EquipmentSlot.MAINHAND).getEnchantments().size());
        run("repair_all", pos);
        // The helmet's wear (30 from prepare) and the sword's (40) must both be 0, so their sum is
        // 0.
        assertEquals(0, player.getItemBySlot(EquipmentSlot.HEAD).getDamageValue() + player.getItemBySlot(EquipmentSlot.MAINHAND).getDamageValue());
        run("spawn_horse", pos);
        AbstractHorse horse = all(AbstractHorse.class).get(0);
        assertTrue(horse.isTamed() && !horse.getItemBySlot(EquipmentSlot.SADDLE).isEmpty());
    }

    @Test
    void aGiftDropsAtTheBlockWhenTheInventoryIsFull() {
        BlockPos pos = prepare();
        // All 36 slots hold single dirt, so the shield has no room and must drop as one item
        // entity at the block position.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, stack("dirt", 1));
        int before = all(ItemEntity.class).size();
        run("give_shield", pos);
        List<ItemEntity> items = all(ItemEntity.class);
        assertEquals(before + 1, items.size());
        assertEquals("1 minecraft:shield", items.get(before).getItem().toString());
        assertEquals(pos, items.get(before).blockPosition());
    }

    @Test
    void withNoGearOrDamageTheEnchantAndRepairOnlyTell() {
        BlockPos pos = prepare();
        // With no items or equipment at all, each event must send exactly one message, and the
        // state must stay equal.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, ItemStack.EMPTY);
        for (EquipmentSlot slot : EquipmentSlot.values()) player.setItemSlot(slot, ItemStack.EMPTY);
        String before = state(pos);
        assertEquals(1, run("enchant_gear", pos).size());
        assertEquals(1, run("repair_all", pos).size());
        assertEquals(before, state(pos));
    }
}
