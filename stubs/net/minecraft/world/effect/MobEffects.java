// Stand-in for Minecraft's MobEffects: the effects that the mod names as constants.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public final class MobEffects {
    public static final Holder<MobEffect> BAD_OMEN = BuiltInRegistries.MOB_EFFECT.getOrThrow("bad_omen");
}
