// Stand-in for Minecraft's RandomSource: one seeded generator.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    private RandomSource(long seed) { this.random = new Random(seed); }
    public static RandomSource create(long seed) { return new RandomSource(seed); }
    public int nextInt(int bound) { return random.nextInt(bound); }
    public double nextDouble() { return random.nextDouble(); }
    public float nextFloat() { return random.nextFloat(); }
    public long nextLong() { return random.nextLong(); }
    public boolean nextBoolean() { return random.nextBoolean(); }
}
