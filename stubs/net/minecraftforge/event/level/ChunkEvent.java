// Stand-in for Forge's ChunkEvent: the same as NeoForge's stand-in, on Forge's bus.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkEvent {
    /**
     * Extends NeoForge's Load, unlike Forge's own class.
     */
    public static class Load extends net.neoforged.neoforge.event.level.ChunkEvent.Load {
        public Load(ChunkAccess chunk, Level level) { super(chunk, level); }
    }
}
