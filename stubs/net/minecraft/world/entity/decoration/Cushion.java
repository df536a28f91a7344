// Stand-in for Minecraft 26.x's Cushion: a coloured seat entity.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.phys.AABB;

public class Cushion extends Entity {
    private DyeColor color = DyeColor.WHITE;

    public Cushion(EntityType<?> type, ServerLevel level) { super(type, level); }
    public void setColor(DyeColor color) { this.color = color; }

    public static boolean canBePlacedAt(ServerLevel level, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++)
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++)
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++)
                    if (!level.getBlockState(new BlockPos(x, y, z)).isAir())
                        return false;
        return true;
    }
}
