// Stand-in for Minecraft's SoundEvents: the sounds that the mod names as constants.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public final class SoundEvents {
    public static final Holder<SoundEvent> OMINOUS_BOTTLE_DISPOSE = BuiltInRegistries.SOUND_EVENT.getOrThrow("ominous_bottle.dispose");
}
