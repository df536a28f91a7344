/*
 * Forge entry point that runs the mod's shared setup, then routes four Forge events to the mod's
 * own handlers: chunk loads and world ticks go to world generation, command registration goes to
 * the command setup, and block breaks go to lucky-block handling. Chunk, tick and break handlers
 * run only for server levels.
 */
package com.braladex.forge;

import com.braladex.BralaDex;
import com.braladex.ModWorldGen;
import com.braladex.block.LuckyBlockManager;
import com.braladex.command.ModCommands;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("braladex")
public class BralaDexForge {
    public BralaDexForge() {
        BralaDex.init();

        MinecraftForge.EVENT_BUS.addListener((ChunkEvent.Load event) -> {
            // Client-side levels fail this check and are skipped.
            if (event.getLevel() instanceof ServerLevel world) {
                ModWorldGen.onChunkLoad(world, event.getChunk());
            }
        });

        MinecraftForge.EVENT_BUS.addListener((net.minecraftforge.event.TickEvent.LevelTickEvent event) -> {
            // The tick event fires in both START and END phases, so keeping only END runs the
            // world update once per level tick.
            if (event.phase == net.minecraftforge.event.TickEvent.Phase.END && event.level instanceof ServerLevel world) {
                ModWorldGen.onWorldTick(world);
            }
        });

        MinecraftForge.EVENT_BUS.addListener((net.minecraftforge.event.RegisterCommandsEvent event) -> {
            ModCommands.register(event.getDispatcher());
        });

        MinecraftForge.EVENT_BUS.addListener((BlockEvent.BreakEvent event) -> {
            if (event.getLevel() instanceof ServerLevel world) {
                // BreakEvent fires before the block is removed, so the state passed here is the
                // block being broken.
                LuckyBlockManager.onPlayerBreak(world, event.getPos(), event.getPlayer(), event.getState());
            }
        });
    }
}
