// Stand-in for Minecraft's BlockHitResult: the block hit, or for a miss the block of air where the look ended.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;

    public BlockHitResult(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() { return pos; }
}
