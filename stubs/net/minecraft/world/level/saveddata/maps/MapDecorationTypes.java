// Stand-in for Minecraft's MapDecorationTypes: the decorations that the mod names as constants.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public final class MapDecorationTypes {
    public static final Holder<MapDecorationType> RED_X = BuiltInRegistries.MAP_DECORATION_TYPE.getOrThrow("red_x");
}
