// Stand-in for Minecraft's ParticleTypes: named particles.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions HAPPY_VILLAGER = named("happy_villager");

    private static ParticleOptions named(String id) {
        return new ParticleOptions() {
            @Override
            public String toString() { return id; }
        };
    }
}
