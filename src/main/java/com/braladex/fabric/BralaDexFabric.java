package com.braladex.fabric;

import com.braladex.BralaDex;
import com.braladex.ModWorldGen;
import com.braladex.block.LuckyBlockManager;
import com.braladex.command.ModCommands;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Fabric entry point for BralaDex.
 * Registers all events and delegates to the common code.
 */
public class BralaDexFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Common initialisation runs first, before any of the handlers below are registered.
        BralaDex.init();

        // Register chunk load event for world generation
        ServerChunkEvents.CHUNK_LOAD.register((ServerLevel world, LevelChunk chunk, boolean newlyGenerated) -> {
            // The newlyGenerated flag is ignored, so this runs on every chunk load, including
            // chunks read back from disk.
            ModWorldGen.onChunkLoad(world, chunk);
        });

        // Register tick event for our custom world generation system
        ServerTickEvents.END_LEVEL_TICK.register(ModWorldGen::onWorldTick);

        // Register commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // The environment is not checked, so commands register on both dedicated and
            // integrated servers.
            ModCommands.register(dispatcher);
        });

        // Register block break event for lucky block effects
        PlayerBlockBreakEvents.BEFORE.register((Level world, Player player, BlockPos pos, BlockState state,
                                                 BlockEntity blockEntity) -> {
            // The world is typed as Level, so only server worlds trigger lucky block effects.
            if (world instanceof ServerLevel serverWorld) {
                LuckyBlockManager.onPlayerBreak(serverWorld, pos, player, state);
            }
            // Always true, so lucky effects run alongside the normal break and never cancel it.
            return true; // true = allow break, false = cancel
        });
    }
}
