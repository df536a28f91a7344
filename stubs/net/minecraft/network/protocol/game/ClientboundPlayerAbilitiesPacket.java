// Stand-in for Minecraft's player abilities packet.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.player.Abilities;

public record ClientboundPlayerAbilitiesPacket(boolean canFly) {
    /**
     * Keeps only mayfly; the real packet also carries flying, invulnerable, instabuild and both
     * speeds.
     */
    public ClientboundPlayerAbilitiesPacket(Abilities abilities) { this(abilities.mayfly); }
}
