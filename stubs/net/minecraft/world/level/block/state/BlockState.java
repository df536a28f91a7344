// Stand-in for Minecraft's BlockState: a block and its property values.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values = new HashMap<>();

    public BlockState(Block block) {
        this.block = block;
        // Each property starts at its first possible value, not a default set by the block.
        block.getProperties().forEach(p -> values.put(p, p.getPossibleValues().iterator().next()));
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean isAir() { return block.isAir(); }
    public FluidState getFluidState() { return new FluidState(block.isFluid()); }
    public float getDestroySpeed(Level level, BlockPos pos) { return block.getDestroySpeed(); }
    public Collection<Property<?>> getProperties() { return block.getProperties(); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) { return (T) values.get(property); }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        BlockState changed = new BlockState(block);
        changed.values.putAll(values);
        // Any property is accepted, even one the block lacks, where Minecraft throws
        // IllegalArgumentException.
        changed.values.put(property, value);
        return changed;
    }

    public boolean canSurvive(ServerLevel level, BlockPos pos) { return block.canSurvive(this, level, pos); }

    @Override
    public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }

    @Override
    public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override
    public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
