// Stand-in for Minecraft's RandomizableContainer: sets a container's loot table.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface RandomizableContainer {
    static void setBlockEntityLootTable(ServerLevel level, RandomSource random, BlockPos pos, net.minecraft.resources.ResourceKey<?> lootTable) {
        BlockEntity entity = level.getBlockEntity(pos);
        // Ignores the random, so no loot seed is stored.
        if (entity != null) { entity.lootTable = lootTable; }
    }
}
