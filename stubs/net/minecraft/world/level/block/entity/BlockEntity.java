// Stand-in for Minecraft's BlockEntity: a container's loot table.
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.ResourceKey;

public class BlockEntity {
    public ResourceKey<?> lootTable;
}
