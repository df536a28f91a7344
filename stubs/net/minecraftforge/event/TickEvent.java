// Stand-in for Forge's TickEvent.
package net.minecraftforge.event;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class TickEvent extends Event {
    public enum Phase { START, END }

    /**
     * Carries no side, unlike Forge's tick event.
     */
    public static class LevelTickEvent extends TickEvent {
        public final Phase phase;
        public final Level level;

        public LevelTickEvent(Phase phase, Level level) {
            this.phase = phase;
            this.level = level;
        }
    }
}
