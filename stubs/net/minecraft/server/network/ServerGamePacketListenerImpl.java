// Stand-in for Minecraft's player connection: the packets sent are kept, there is no client.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;

public class ServerGamePacketListenerImpl {
    public final List<Object> sent = new ArrayList<>();

    public void send(Object packet) { sent.add(packet); }
    /**
     * Only records the packet; the real one also moves the player.
     */
    public void teleport(double x, double y, double z, float yRot, float xRot) { send(new ClientboundPlayerPositionPacket(x, y, z, yRot, xRot)); }
}
