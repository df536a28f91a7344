// Stand-in for Minecraft's entity motion packet.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;

/**
 * Holds the entity itself, so its motion is read later; the real packet copies id and motion when
 * built.
 */
public record ClientboundSetEntityMotionPacket(Entity entity) {
}
