/*
 * Tests the events that ExtraEvents handles. All of them must run through the handler, tell the
 * player something and change something. An unknown name must do nothing. Three events are checked
 * in detail: the treasure map in the overworld and the nether, the cushion and mushroom fallbacks
 * when there is no room, and the timing of the meteor shower.
 */
package com.braladex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braladex.config.LuckyBlockConfig;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

import org.junit.jupiter.api.Test;

class ExtraEventsTest extends EventTesting {
    @Test
    void eachExtraEventRunsThroughTheHandlerTellsAndChangesSomething() {
        // The extra events are the config's names that ExtraEvents.available accepts. Four ticks
        // run after each one, so effects that come a little later are still seen.
        List<String> names = new LuckyBlockConfig().allEvents().stream().filter(ExtraEvents::available).collect(Collectors.toList());
        assertEquals(25, names.size());
        assertEachTellsAndActs(names, List.of(), 4);
    }

    @Test
    void anUnknownNameIsUnavailableAndDoesNothing() {
        BlockPos pos = prepare();
        assertFalse(ExtraEvents.available("no_such_event"));
        String before = state(pos);
        // Both the unavailable name and no_event must send no message, and the state below must
        // stay equal.
        assertEquals(List.of(), run("no_such_event", pos));
        assertEquals(List.of(), run("no_event", pos));
        assertEquals(before, state(pos));
    }

    @Test
    void theTreasureMapMarksABuriedChestOrPlacesOneOnTheSpotOutsideTheOverworld() {
        BlockPos pos = prepare();
        int before = all(ItemEntity.class).size();
        run("treasure_map", pos);
        // The first item entity after the old count is the map. Its decoration carries the marked
        // position.
        MapItemSavedData.Decoration mark = all(ItemEntity.class).get(before).getItem().get(MapItemSavedData.DECORATION);
        assertEquals(MapDecorationTypes.RED_X, mark.type());
        assertEquals(BuiltInLootTables.BURIED_TREASURE, world.getBlockEntity(mark.pos()).lootTable);
        // The marked chest must carry the buried-treasure loot table and stand at height 62.
        assertEquals(62, mark.pos().getY());

        ServerLevel nether = world.getServer().getLevel(Level.NETHER);
        int told = player.messages.size();
        // This calls ExtraEvents directly with the nether level. There the chest must be placed at
        // the event position itself, and exactly one message must be sent.
        ExtraEvents.execute("treasure_map", nether, pos, player);
        assertEquals(BuiltInLootTables.BURIED_TREASURE, nether.getBlockEntity(pos).lootTable);
        assertEquals(told + 1, player.messages.size());
    }

    @Test
    void withNoRoomNoCushionsAndMushroomsAreDroppedInstead() {
        BlockPos pos = prepare();
        // At y 40, below the surface spot at 65, the test expects that there is no room.
        player.teleportTo(player.getX(), 40, player.getZ());
        int cushions = all(Cushion.class).size(), items = all(ItemEntity.class).size();
        assertEquals(List.of("§d🛋 No room for cushions here..."), run("cushion_party", pos));
        assertEquals(List.of("§6🍄 Shelf mushrooms - they're bouncy!"), run("shelf_mushroom_bounce", pos));
        assertEquals(cushions, all(Cushion.class).size());
        // The mushrooms must come as one item entity of three. The player must not be bounced, so
        // the vertical speed stays 0.
        assertEquals("3 minecraft:shelf_mushroom", all(ItemEntity.class).get(items).getItem().toString());
        assertEquals(0, player.getDeltaMovement().y);
    }

    @Test
    void theMeteorShowerFallsEveryFourTicksAndEndsAfterAHundredOrWithThePlayer() {
        int before = all(SmallFireball.class).size();
        run("meteor_shower", prepare());
        // 120 ticks run past the hundred the shower lasts, and 24 fireballs are expected from it.
        for (int i = 0; i < 120; i++) world.getServer().tickServer();
        assertEquals(24, all(SmallFireball.class).size() - before);

        run("meteor_shower", prepare());
        for (int i = 0; i < 8; i++) world.getServer().tickServer();
        // The player is killed after 8 ticks. From then on only 2 more fireballs may appear, 26 in
        // all counting the first shower's 24.
        player.kill(world);
        for (int i = 0; i < 20; i++) world.getServer().tickServer();
        assertEquals(26, all(SmallFireball.class).size() - before);
        assertTrue(all(SmallFireball.class).stream().allMatch(f -> f.getY() > 80));
    }
}
