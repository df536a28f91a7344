// Stand-in for Minecraft's Registries: the keys of the registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.CatVariant;
import net.minecraft.world.entity.animal.FrogVariant;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class Registries {
    public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = ResourceKey.createRegistryKey("enchantment");
    public static final ResourceKey<Registry<Structure>> STRUCTURE = ResourceKey.createRegistryKey("worldgen/structure");
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey("dimension");
    public static final ResourceKey<Registry<CatVariant>> CAT_VARIANT = ResourceKey.createRegistryKey("cat_variant");
    public static final ResourceKey<Registry<FrogVariant>> FROG_VARIANT = ResourceKey.createRegistryKey("frog_variant");
    /**
     * Typed over Object, where Minecraft uses LootTable.
     */
    public static final ResourceKey<Registry<Object>> LOOT_TABLE = ResourceKey.createRegistryKey("loot_table");
}
