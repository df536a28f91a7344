// Stand-in for NeoForge's ChunkEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.bus.api.Event;

public abstract class ChunkEvent extends Event {
    private final ChunkAccess chunk;
    private final Level level;

    protected ChunkEvent(ChunkAccess chunk, Level level) {
        this.chunk = chunk;
        this.level = level;
    }

    public ChunkAccess getChunk() { return chunk; }
    public Level getLevel() { return level; }

    /**
     * Has no isNewChunk flag, unlike NeoForge's load event.
     */
    public static class Load extends ChunkEvent {
        public Load(ChunkAccess chunk, Level level) { super(chunk, level); }
    }
}
