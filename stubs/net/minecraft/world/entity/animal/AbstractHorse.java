// Stand-in for Minecraft's AbstractHorse: tamed or not.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class AbstractHorse extends Mob {
    private boolean tamed;

    public AbstractHorse(EntityType<?> type, ServerLevel level) { super(type, level); }
    public void setTamed(boolean tamed) { this.tamed = tamed; }
    public boolean isTamed() { return tamed; }
}
