/*
 * Checks the neutral pool. Each of its own events must tell the player, and every one except
 * nothing and message must change something. Renaming and hand swapping are then checked with an
 * item in hand, and with both hands empty.
 */
package com.braladex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class NeutralEventsTest extends EventTesting {
    @Test
    void eachEventTellsThePlayerAndChangesSomethingButNothingAndMessage() {
        List<String> names = pool(defaults().neutralEvents);
        assertEquals(45, names.size());
        assertEachTellsAndActs(names, List.of("nothing", "message"), 0);
    }

    static String block(BlockPos pos) {
        return world.getBlockState(pos).getBlock().toString();
    }

    @Test
    void handsSwapAndTheHeldItemIsRenamedOrTheyOnlyTell() {
        BlockPos pos = prepare();
        run("item_rename", pos);
        assertNotNull(player.getItemBySlot(EquipmentSlot.MAINHAND).get(DataComponents.CUSTOM_NAME));
        run("swap_items", pos);
        // prepare left the off hand empty, so after the swap the sword must be in the off hand.
        assertEquals("1 minecraft:iron_sword", player.getItemBySlot(EquipmentSlot.OFFHAND).toString());
        // Once the off hand is emptied, both hands are expected to be empty. In that case both
        // events must send one message and change nothing.
        player.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        String before = state(pos);
        assertEquals(1, run("swap_items", pos).size());
        assertEquals(1, run("item_rename", pos).size());
        assertEquals(before, state(pos));
    }
}
