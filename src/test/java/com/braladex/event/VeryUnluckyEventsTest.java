/*
 * Checks the very unlucky pool. Each of its own events must tell the player and change something.
 * spawn_army must create six mobs: types whose name ends in zombie hold iron swords, and the rest
 * hold bows. With an empty player, item_void and equipment_shatter must only tell.
 */
package com.braladex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class VeryUnluckyEventsTest extends EventTesting {
    @Test
    void eachEventTellsThePlayerAndChangesSomething() {
        List<String> names = pool(defaults().veryUnluckyEvents);
        assertEquals(22, names.size());
        assertEachTellsAndActs(names, List.of(), 0);
    }

    @Test
    void theArmyIsArmedByKind() {
        BlockPos pos = prepare();
        int before = all(Mob.class).size();
        run("spawn_army", pos);
        // The army is the mobs listed after the count taken before the event. Each call to all
        // builds a new list.
        List<Mob> army = all(Mob.class).subList(before, all(Mob.class).size());
        assertEquals(6, army.size());
        for (Mob soldier : army) {
            String kind = soldier.getType().toString();
            // The mob's type name is passed as the failure message, so a wrong weapon shows which
            // kind of mob held it.
            assertEquals(kind.endsWith("zombie") ? "minecraft:iron_sword" : "minecraft:bow", soldier.getItemBySlot(EquipmentSlot.MAINHAND).getItem().toString(), kind);
        }
    }

    @Test
    void withNothingToTakeOrBreakTheVoidAndTheShatterOnlyTell() {
        BlockPos pos = prepare();
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, ItemStack.EMPTY);
        for (EquipmentSlot slot : EquipmentSlot.values()) player.setItemSlot(slot, ItemStack.EMPTY);
        String before = state(pos);
        assertEquals(List.of("§8🕳 The void found nothing to take."), run("item_void", pos));
        assertEquals(List.of("§7🔨 You hear a crack... but you had nothing to break."), run("equipment_shatter", pos));
        assertEquals(before, state(pos));
    }
}
