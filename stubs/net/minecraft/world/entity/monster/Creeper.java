// Stand-in for Minecraft's Creeper: powered when lightning hits it.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class Creeper extends Mob {
    private boolean powered;

    public Creeper(EntityType<?> type, ServerLevel level) { super(type, level); }

    @Override
    public void thunderHit(ServerLevel level, Entity lightning) { powered = true; }
    public boolean isPowered() { return powered; }
}
