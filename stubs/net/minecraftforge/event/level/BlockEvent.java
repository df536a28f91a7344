// Stand-in for Forge's BlockEvent: the same as NeoForge's stand-in, on Forge's bus.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEvent {
    /**
     * Extends NeoForge's BreakEvent, unlike Forge's own class.
     */
    public static class BreakEvent extends net.neoforged.neoforge.event.level.BlockEvent.BreakEvent {
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) { super(level, pos, state, player); }
    }
}
