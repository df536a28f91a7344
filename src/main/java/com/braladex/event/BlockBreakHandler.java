/*
 * Listens on the NeoForge event bus for block breaks and, on the server side only, hands any break
 * at a position the lucky block manager recognizes to that manager with the position, breaking
 * player and block state.
 */
package com.braladex.event;

import com.braladex.block.LuckyBlockManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Handles block breaking events for lucky blocks
 */
@EventBusSubscriber(modid = "braladex")
public class BlockBreakHandler {
    
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Breaks in any level that is not a ServerLevel are ignored.
        if (event.getLevel() instanceof ServerLevel serverWorld) {
            BlockPos pos = event.getPos();
            BlockState state = event.getState();
            Player player = event.getPlayer();
            
            // Check if this is a lucky block
            if (LuckyBlockManager.isLuckyBlock(serverWorld, pos)) {
                // The event is not cancelled here, so the normal break still goes ahead.
                LuckyBlockManager.triggerLuckyEvent(serverWorld, pos, player, state);
            }
        }
    }
}
