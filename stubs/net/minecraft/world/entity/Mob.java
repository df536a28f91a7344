// Stand-in for Minecraft's Mob: spawn setup, persistence, age and target as fields.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;

public class Mob extends LivingEntity {
    private boolean persistenceRequired;
    private boolean baby;
    private LivingEntity target;

    public Mob(EntityType<?> type, ServerLevel level) { super(type, level); }

    public Object finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason, Object spawnData) {
        // Only refills health; Minecraft also rolls attribute bonuses and left-handedness.
        setHealth(getMaxHealth());
        return spawnData;
    }

    public void setPersistenceRequired() { persistenceRequired = true; }
    public void setBaby(boolean baby) { this.baby = baby; }
    public boolean isBaby() { return baby; }
    public void setTarget(LivingEntity target) { this.target = target; }
}
