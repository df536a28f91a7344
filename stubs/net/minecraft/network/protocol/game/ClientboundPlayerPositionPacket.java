// Stand-in for Minecraft's player position packet.
package net.minecraft.network.protocol.game;

public record ClientboundPlayerPositionPacket(double x, double y, double z, float yRot, float xRot) {
}
