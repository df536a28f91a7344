// Stand-in for Minecraft's MapItemSavedData: a map's target decoration, kept on the map stack.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public class MapItemSavedData {
    public static final DataComponentType<Decoration> DECORATION = new DataComponentType<>("map_decorations");

    public record Decoration(BlockPos pos, Holder<MapDecorationType> type) {
    }

    /**
     * Overwrites any earlier decoration and ignores the type string, unlike Minecraft.
     */
    public static void addTargetDecoration(ItemStack map, BlockPos pos, String type, Holder<MapDecorationType> decoration) { map.set(DECORATION, new Decoration(pos, decoration)); }
}
