// Stand-in for Minecraft's MapItem: makes a filled map; there is no map image.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;

public class MapItem {
    public static ItemStack create(ServerLevel level, int x, int z, byte scale, boolean trackPosition, boolean unlimitedTracking) { return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("filled_map"))); }

    /**
     * Draws nothing, unlike the real one.
     */
    public static void renderBiomePreviewMap(ServerLevel level, ItemStack map) {
    }
}
