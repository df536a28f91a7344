// Stand-in for Minecraft's Blocks: the blocks that the mod names as constants.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = get("air");
    public static final Block CHEST = get("chest");
    public static final Block WATER = get("water");

    private static Block get(String id) { return BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(id)); }
}
