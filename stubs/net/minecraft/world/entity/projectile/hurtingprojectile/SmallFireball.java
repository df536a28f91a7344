// Stand-in for Minecraft's SmallFireball.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class SmallFireball extends Entity {
    public SmallFireball(ServerLevel level, double x, double y, double z, Vec3 movement) {
        super(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("small_fireball")), level);
        setPos(x, y, z);
        setDeltaMovement(movement);
    }
}
