// Stand-in for Minecraft's Items: the items that the mod names as constants.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = get("air");
    public static final Item HEAVY_CORE = get("heavy_core");
    public static final Item MACE = get("mace");
    public static final Item WIND_CHARGE = get("wind_charge");
    public static final Item TRIAL_KEY = get("trial_key");
    public static final Item OMINOUS_TRIAL_KEY = get("ominous_trial_key");
    public static final Item BRUSH = get("brush");
    public static final Item WATER_BUCKET = get("water_bucket");

    private static Item get(String id) { return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(id)); }
}
