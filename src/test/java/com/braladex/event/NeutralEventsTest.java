package com.braladex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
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
    void theHouseHasRoomADoorAndWallsAndTheTreeKeepsItsTrunk() {
        BlockPos feet = prepare();
        run("instant_house", feet);
        assertTrue(world.getBlockState(feet).isAir() && world.getBlockState(feet.above()).isAir());
        assertEquals("Block{minecraft:oak_door}", block(feet.offset(0, 0, 2)));
        assertEquals("Block{minecraft:oak_planks}", block(feet.offset(2, 0, 0)));
        BlockPos pos = prepare().offset(4, 0, 4);
        run("plant_tree", pos);
        assertEquals("Block{minecraft:oak_log}", block(pos.above(3)));
        assertEquals("Block{minecraft:oak_leaves}", block(pos.offset(2, 4, 2)));
    }

    @Test
    void handsSwapAndTheHeldItemIsRenamedOrTheyOnlyTell() {
        BlockPos pos = prepare();
        run("item_rename", pos);
        assertNotNull(player.getItemBySlot(EquipmentSlot.MAINHAND).get(DataComponents.CUSTOM_NAME));
        run("swap_items", pos);
        assertEquals("1 minecraft:iron_sword", player.getItemBySlot(EquipmentSlot.OFFHAND).toString());
        player.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        String before = state(pos);
        assertEquals(1, run("swap_items", pos).size());
        assertEquals(1, run("item_rename", pos).size());
        assertEquals(before, state(pos));
    }

    @Test
    void chickensFallFromAboveAndCatsGetAVariant() {
        BlockPos pos = prepare();
        int before = all(Mob.class).size();
        run("spawn_chicken_rain", pos);
        run("spawn_cat", pos);
        List<Mob> mobs = all(Mob.class).subList(before, all(Mob.class).size());
        assertEquals(7, mobs.size());
        assertTrue(mobs.subList(0, 6).stream().allMatch(m -> m.getY() == player.getY() + 15));
        assertNotNull(mobs.get(6).get(DataComponents.CAT_VARIANT));
    }
}
