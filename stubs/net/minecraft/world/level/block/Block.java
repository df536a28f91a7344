// Stand-in for Minecraft's Block: an id, its properties, hardness and fluid.
package net.minecraft.world.level.block;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    public static final int UPDATE_ALL = 3;
    private static final Set<String> UNBREAKABLE = Set.of("bedrock", "barrier", "nether_portal");

    private final Identifier id;
    private final List<Property<?>> properties;
    private final BlockState defaultState;

    public Block(Identifier id, Property<?>... properties) {
        this.id = id;
        this.properties = Arrays.asList(properties);
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() { return defaultState; }
    public List<Property<?>> getProperties() { return properties; }
    /**
     * Every breakable block has hardness 1 here; Minecraft gives each block its own.
     */
    public float getDestroySpeed() { return UNBREAKABLE.contains(id.path()) ? -1F : 1F; }
    public boolean isAir() { return id.path().endsWith("air"); }
    public boolean isFluid() { return id.path().equals("water") || id.path().equals("lava"); }
    public boolean canSurvive(BlockState state, ServerLevel level, BlockPos pos) { return true; }

    public Component getName() {
        StringBuilder name = new StringBuilder();
        // Title-cases the id path, so grass_block gives Grass Block, instead of using a
        // translation key.
        for (String word : id.path().split("_")) { name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)); }
        return Component.literal(name.toString());
    }

    @Override
    public String toString() { return "Block{" + id + "}"; }
}
