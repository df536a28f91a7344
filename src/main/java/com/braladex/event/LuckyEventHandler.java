package com.braladex.event;

import com.braladex.BralaDex;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Runs the lucky block events by name: the default pools' events here,
 * every other name through {@link ExtraEvents}.
 */
public final class LuckyEventHandler {

	private LuckyEventHandler() {
	}

	public static void executeEvent(String eventName, ServerLevel world, BlockPos pos, Player player, BlockState state) {
		switch (eventName) {
			default -> {
				if (!ExtraEvents.execute(eventName, world, pos, player)) {
					BralaDex.LOGGER.warn("[Event] Unknown or unavailable event '{}' - nothing happens", eventName);
				}
			}
		}
	}
}
