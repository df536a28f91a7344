// Stand-in for Minecraft's Entity: a position, motion, riders and components in a level.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    protected final ServerLevel level;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final List<Entity> passengers = new ArrayList<>();
    private int airSupply = 300;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public Entity(EntityType<?> type, ServerLevel level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public ServerLevel level() { return level; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void snapTo(Vec3 pos, float yRot, float xRot) { snapTo(pos.x, pos.y, pos.z, yRot, xRot); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    /**
     * Always true, unlike Minecraft, where this turns false once the entity is removed.
     */
    public boolean isAlive() { return true; }

    /**
     * Only adds this to the mount's list, with no vehicle link, checks or duplicate guard, and
     * always reports success.
     */
    public boolean startRiding(Entity mount) {
        mount.passengers.add(this);
        return true;
    }

    public List<Entity> getPassengers() { return passengers; }

    /**
     * Empty here, while Minecraft's default sets the entity on fire and damages it.
     */
    public void thunderHit(ServerLevel level, Entity lightning) {
    }

    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int airSupply) { this.airSupply = airSupply; }
    public <T> void setComponent(DataComponentType<T> type, T value) { components.put(type, value); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
    public Component getName() { return Component.literal(type.toString()); }
    public boolean isInWater() { return level.getBlockState(blockPosition()).is(Blocks.WATER); }
    /**
     * Fixed 1.62 above the feet for every type, where Minecraft uses each type's eye height.
     */
    public Vec3 getEyePosition() { return new Vec3(x, y + 1.62, z); }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    @Override
    public String toString() { return type + String.format("[%.1f, %.1f, %.1f]", x, y, z); }
}
