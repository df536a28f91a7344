/*
 * Hooks the mod into NeoForge. The constructor runs the shared setup, then adds listeners on the
 * game event bus that pass chunk loads, post-tick events for each level and block breaks on server
 * levels, plus command registration, to the shared mod code.
 */
package com.braladex.neoforge;

import com.braladex.BralaDex;
import com.braladex.ModWorldGen;
import com.braladex.block.LuckyBlockManager;
import com.braladex.command.ModCommands;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@Mod("braladex")
public class BralaDexNeoForge {

    public BralaDexNeoForge(IEventBus modEventBus) {
        // Called before any listener is added, so shared setup is done before the first event
        // arrives.
        BralaDex.init();

        // 手动注册到 NeoForge 事件总线（不属于 modEventBus）
        // ChunkEvent.Load
        NeoForge.EVENT_BUS.addListener((ChunkEvent.Load event) -> {
            // Client levels fail this pattern match and are skipped, so world generation hooks run
            // only on the server.
            if (event.getLevel() instanceof ServerLevel world) {
                ModWorldGen.onChunkLoad(world, event.getChunk());
            }
        });
        // LevelTickEvent.Post
        NeoForge.EVENT_BUS.addListener((LevelTickEvent.Post event) -> {
            if (event.getLevel() instanceof ServerLevel world) {
                // Fires after each level's tick, so every dimension is handled on its own.
                ModWorldGen.onWorldTick(world);
            }
        });
        // RegisterCommandsEvent
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> {
            ModCommands.register(event.getDispatcher());
        });
        // BlockEvent.BreakEvent — Lucky Block 破坏掉落
        NeoForge.EVENT_BUS.addListener((BlockEvent.BreakEvent event) -> {
            if (event.getLevel() instanceof ServerLevel world) {
                LuckyBlockManager.onPlayerBreak(world, event.getPos(), event.getPlayer(), event.getState());
            }
        });
    }
}
