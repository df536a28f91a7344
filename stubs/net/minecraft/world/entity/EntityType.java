// Stand-in for Minecraft's EntityType: an id and the class its entities are made of.
package net.minecraft.world.entity;

import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.AbstractHorse;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntityType<T extends Entity> {
    private static final Set<String> NOT_LIVING = Set.of("item", "lightning_bolt", "small_fireball", "firework_rocket", "oak_boat");

    private final Identifier id;
    private final BiFunction<EntityType<?>, ServerLevel, T> factory;

    private EntityType(Identifier id, BiFunction<EntityType<?>, ServerLevel, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    public static EntityType<?> of(Identifier id) {
        String path = id.path();
        if (path.equals("cushion")) { return new EntityType<>(id, Cushion::new); }
        if (path.equals("creeper")) { return new EntityType<>(id, Creeper::new); }
        if (path.endsWith("horse")) { return new EntityType<>(id, AbstractHorse::new); }
        if (path.equals("mannequin") || path.equals("player")) { return new EntityType<>(id, LivingEntity::new); }
        return new EntityType<>(id, NOT_LIVING.contains(path) ? Entity::new : Mob::new);
    }

    public T create(ServerLevel level, EntitySpawnReason reason) { return factory.apply(this, level); }
    /**
     * Every type gets a 0.6 by 1.8 box, unlike Minecraft, which sizes it from the type's
     * dimensions.
     */
    public AABB getSpawnAABB(Vec3 at) { return new AABB(at.x - 0.3, at.y, at.z - 0.3, at.x + 0.3, at.y + 1.8, at.z + 0.3); }

    @Override
    public String toString() { return id.toString(); }
}
