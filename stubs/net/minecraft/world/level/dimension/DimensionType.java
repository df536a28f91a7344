// Stand-in for Minecraft's DimensionType: where a dimension's files live.
package net.minecraft.world.level.dimension;

import java.nio.file.Path;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class DimensionType {
    public static Path getStorageFolder(ResourceKey<Level> dimension, Path root) {
        // Matched by ==, so an equal but uninterned key reaches the last path.
        if (dimension == Level.OVERWORLD) return root;
        if (dimension == Level.NETHER) return root.resolve("DIM-1");
        if (dimension == Level.END) return root.resolve("DIM1");
        return root.resolve("dimensions").resolve(dimension.identifier().namespace()).resolve(dimension.identifier().path());
    }
}
