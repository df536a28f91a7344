// Stand-in for Minecraft's player connection: packets are logged, there is no client.
package net.minecraft.server.network;

import org.slf4j.LoggerFactory;

public class ServerGamePacketListenerImpl {
    public void send(Object packet) { LoggerFactory.getLogger("Connection").debug("send {}", packet); }
}
