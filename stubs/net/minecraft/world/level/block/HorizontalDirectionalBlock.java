// Stand-in for Minecraft's HorizontalDirectionalBlock: faces a side and needs a block behind it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class HorizontalDirectionalBlock extends Block {
    public static final EnumProperty<Direction> FACING = new EnumProperty<>("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);

    /**
     * Adds an age 0 to 3 property and a support check that Minecraft's class lacks.
     */
    public HorizontalDirectionalBlock(Identifier id) { super(id, FACING, new IntegerProperty("age", 0, 3)); }

    @Override
    public boolean canSurvive(BlockState state, ServerLevel level, BlockPos pos) { return !level.getBlockState(pos.relative(state.getValue(FACING).getOpposite())).isAir(); }
}
