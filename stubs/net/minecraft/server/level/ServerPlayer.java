// Stand-in for Minecraft's ServerPlayer: messages it is told are kept and printed, one a line.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final List<String> messages = new ArrayList<>();
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, GameProfile profile, int permissionLevel) {
        super(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("player")), level, profile);
        this.permissionLevel = permissionLevel;
    }

    @Override
    public void sendSystemMessage(Component message) {
        messages.add(message.getString());
        System.out.println(message.getString());
    }

    @Override
    public void onUpdateAbilities() { connection.send(new ClientboundPlayerAbilitiesPacket(getAbilities())); }

    @Override
    public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }

    /**
     * Unlike Minecraft's exact ray trace, this samples the look ray every 0.05 blocks and stops at
     * the first non-air block; partialTicks and fluids are ignored, and a miss still returns a
     * BlockHitResult at the last sampled position.
     */
    public HitResult pick(double distance, float partialTicks, boolean fluids) {
        Vec3 eye = getEyePosition(), look = getLookAngle();
        BlockPos pos = BlockPos.containing(eye);
        for (double d = 0; d <= distance; d += 0.05) {
            pos = BlockPos.containing(eye.add(look.x * d, look.y * d, look.z * d));
            if (!level.getBlockState(pos).isAir()) { return new BlockHitResult(pos); }
        }
        return new BlockHitResult(pos);
    }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, new PermissionSet(permissionLevel)); }
}
