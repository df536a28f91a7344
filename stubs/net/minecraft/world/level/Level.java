// Stand-in for Minecraft's Level: the dimension keys; the work is in ServerLevel.
package net.minecraft.world.level;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

    /**
     * Lacks Minecraft's TRIGGER value.
     */
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    public abstract ResourceKey<Level> dimension();
}
