/*
 * Registers a single `/luckyblock` command tree with Brigadier and implements each subcommand as a
 * static handler that reads the command source's level and position. Handlers hand the actual work
 * to `LuckyBlockManager`, `ModWorldGen`, the `LuckyBlockConfig` singleton and `LuckyEventHandler`,
 * then report back through translatable or literal chat components. Every handler returns an int
 * that becomes the command result: 1 or 0 for single actions, or a count for listing and
 * generation. Handlers that need the caller to be a player obtain it through
 * `getPlayerOrException`. They catch the exception thrown for non-player sources, such as the
 * console, and turn it into a failure message.
 */
package com.braladex.command;

import com.braladex.ModWorldGen;
import com.braladex.block.LuckyBlockManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;

public class ModCommands {

    /**
     * Register all mod commands.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The `requires` gate sits on the root literal, so it applies to every subcommand below
        // it. For `find`, `list` and `generate`, the bare literal runs with a default radius and
        // the optional integer argument overrides it. Those defaults are 100 blocks, 50 blocks and
        // 5 chunks. Brigadier rejects values outside 1–1000, or 1–20 for `generate`, before any
        // handler runs.
        dispatcher.register(Commands.literal("luckyblock")
                .requires(source -> hasPermission(source))
                .then(Commands.literal("find")
                        .executes(context -> findNearestLuckyBlock(context, 100))
                        .then(Commands.argument("radius", IntegerArgumentType.integer(1, 1000))
                                .executes(context -> findNearestLuckyBlock(context,
                                        IntegerArgumentType.getInteger(context, "radius")))))
                .then(Commands.literal("list")
                        .executes(context -> listNearbyLuckyBlocks(context, 50))
                        .then(Commands.argument("radius", IntegerArgumentType.integer(1, 1000))
                                .executes(context -> listNearbyLuckyBlocks(context,
                                        IntegerArgumentType.getInteger(context, "radius")))))
                .then(Commands.literal("info")
                        .executes(ModCommands::infoTargetedBlock))
                .then(Commands.literal("mark")
                        .executes(ModCommands::markTargetedBlock)
                        .then(Commands.argument("event", StringArgumentType.greedyString())
                                .executes(ModCommands::markTargetedBlockWithEvent)))
                .then(Commands.literal("generate")
                        .executes(context -> generateInNearbyChunks(context, 5))
                        .then(Commands.argument("radius", IntegerArgumentType.integer(1, 20))
                                .executes(context -> generateInNearbyChunks(context,
                                        IntegerArgumentType.getInteger(context, "radius")))))
                .then(Commands.literal("reload")
                        .executes(ModCommands::reloadConfig))
                .then(Commands.literal("events")
                        .executes(context -> {
                            // The event count becomes the command result and the names are joined
                            // with a bare comma. Three events would print as "3 events: a,b,c".
                            List<String> names = com.braladex.config.LuckyBlockConfig.getInstance().allEvents();
                            context.getSource().sendSuccess(() -> Component.literal(names.size() + " events: " + String.join(",", names)), false);
                            return names.size();
                        }))
                .then(Commands.literal("count")
                        .executes(context -> {
                            // Both counts are for the executing source's level only. The result is
                            // the block count, not the chunk count.
                            int n = LuckyBlockManager.count(context.getSource().getLevel());
                            int chunks = ModWorldGen.processedCount(context.getSource().getLevel());
                            context.getSource().sendSuccess(() -> Component.literal("lucky blocks: " + n + ", processed chunks: " + chunks), false);
                            return n;
                        }))
                .then(Commands.literal("trigger")
                        .then(Commands.argument("event", StringArgumentType.greedyString())
                                .executes(ModCommands::triggerEvent)))
                .then(Commands.literal("playerbreak")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(ModCommands::playerBreak))));
    }

    /**
     * The command tree requires OP level 2 (permission level check skipped for creative players).
     */
    private static boolean hasPermission(CommandSourceStack source) {
        // Sources at gamemaster level pass immediately. Anything below that falls through to the
        // creative-mode check.
        if (source.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.GAMEMASTERS))) {
            return true;
        }
        // Also allow creative mode players
        try {
            // Console and command-block sources have no player, so this call throws and the catch
            // denies access.
            ServerPlayer player = source.getPlayerOrException();
            return player != null && player.isCreative();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Find the nearest Lucky Block within radius blocks.
     */
    private static int findNearestLuckyBlock(CommandContext<CommandSourceStack> context, int radius) {
        // The search centre is the source position floored to a block via `BlockPos.containing`,
        // so fractional coordinates like (10.7, 64.2, -3.5) become (10, 64, -4).
        CommandSourceStack source = context.getSource();
        ServerLevel world = source.getLevel();
        BlockPos playerPos = BlockPos.containing(source.getPosition());

        // Use the manager's search method
        BlockPos nearest = LuckyBlockManager.findNearestLuckyBlock(world, playerPos, radius);

        if (nearest != null) {
            String tier = LuckyBlockManager.getLuckyTier(world, nearest);
            // The distance is straight-line Euclidean between block positions. A player at (0, 64,
            // 0) and a block at (3, 64, 4) gives sqrt(25) = 5.0.
            double distance = Math.sqrt(playerPos.distSqr(nearest));
            String posStr = String.format("[%d, %d, %d]", nearest.getX(), nearest.getY(), nearest.getZ());

            source.sendSuccess(() -> Component.translatable("command.braladex.find.success",
                            posStr, distance, tier)
                    .withStyle(ChatFormatting.GREEN), false);
            return 1;
        } else {
            // The failure case still uses `sendSuccess` with red styling and returns 0, so the
            // radius searched is echoed to the player.
            source.sendSuccess(() -> Component.translatable("command.braladex.find.none", radius)
                    .withStyle(ChatFormatting.RED), false);
            return 0;
        }
    }

    /**
     * List all Lucky Blocks within radius blocks.
     */
    private static int listNearbyLuckyBlocks(CommandContext<CommandSourceStack> context, int radius) {
        CommandSourceStack source = context.getSource();
        ServerLevel world = source.getLevel();
        BlockPos playerPos = BlockPos.containing(source.getPosition());

        // An empty list returns 0 as the command result. Otherwise the number of blocks found is
        // returned, matching the header count.
        List<BlockPos> luckyBlocks = LuckyBlockManager.getLuckyBlocksInRadius(world, playerPos, radius);

        if (luckyBlocks.isEmpty()) {
            source.sendSuccess(() -> Component.translatable("command.braladex.list.none", radius)
                    .withStyle(ChatFormatting.RED), false);
            return 0;
        }

        source.sendSuccess(() -> Component.translatable("command.braladex.list.header",
                        luckyBlocks.size(), radius)
                .withStyle(ChatFormatting.GREEN), false);

        // Each block gets its own chat line with its tier and distance, so a large radius can
        // produce many messages.
        for (BlockPos pos : luckyBlocks) {
            String tier = LuckyBlockManager.getLuckyTier(world, pos);
            double distance = Math.sqrt(playerPos.distSqr(pos));
            String posStr = String.format("[%d, %d, %d]", pos.getX(), pos.getY(), pos.getZ());

            source.sendSuccess(() -> Component.translatable("command.braladex.list.entry",
                            posStr, distance, tier)
                    .withStyle(ChatFormatting.GRAY), false);
        }

        return luckyBlocks.size();
    }

    /**
     * Reload the Lucky Block configuration.
     */
    private static int reloadConfig(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        // The config is reloaded before the confirmation is sent. Passing true to `sendSuccess`
        // also broadcasts the message to other operators.
        com.braladex.config.LuckyBlockConfig.reload();

        source.sendSuccess(() -> Component.translatable("command.braladex.reload.success")
                .withStyle(ChatFormatting.GREEN), true);

        return 1;
    }

    /**
     * Get detailed information about the block the player is looking at.
     */
    private static int infoTargetedBlock(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        try {
            ServerLevel world = source.getLevel();
            // Throws for non-player sources, which ends in the generic error message in the catch
            // below.
            ServerPlayer player = source.getPlayerOrException();

            // Get block the player is looking at
            net.minecraft.world.phys.HitResult hitResult = player.pick(10.0, 0.0F, false);
            if (hitResult instanceof net.minecraft.world.phys.BlockHitResult blockHit) {
                BlockPos pos = blockHit.getBlockPos();
                net.minecraft.world.level.block.state.BlockState state = world.getBlockState(pos);

                // Air is rejected, so the report only ever describes a real block.
                if (state.isAir()) {
                    source.sendFailure(Component.translatable("command.braladex.info.must_look"));
                    return 0;
                }

                String blockName = state.getBlock().getName().getString();
                // The block's `toString` is shown as a raw identifier line beneath the localized
                // name.
                String blockId = state.getBlock().toString();
                String posStr = String.format("[%d, %d, %d]", pos.getX(), pos.getY(), pos.getZ());

                // Check eligibility
                boolean isEligible = ModWorldGen.isBlockEligibleForLucky(state);

                // Check if it's a Lucky Block
                if (LuckyBlockManager.isLuckyBlock(world, pos)) {
                    String tier = LuckyBlockManager.getLuckyTier(world, pos);
                    source.sendSuccess(() -> Component.translatable("command.braladex.info.block", blockName)
                            .withStyle(ChatFormatting.YELLOW)
                            .append(Component.literal("\n"))
                            .append(Component.translatable("command.braladex.info.position", posStr)
                                    .withStyle(ChatFormatting.YELLOW))
                            .append(Component.literal("\n"))
                            .append(Component.translatable("command.braladex.info.is_lucky")
                                    .withStyle(ChatFormatting.GREEN))
                            .append(Component.literal("\n"))
                            .append(Component.translatable("command.braladex.info.tier", tier)
                                    .withStyle(ChatFormatting.YELLOW))
                            .append(Component.literal("\n"))
                            .append(Component.translatable("command.braladex.info.eligible", String.valueOf(isEligible))
                                    .withStyle(ChatFormatting.YELLOW))
                            .append(Component.literal("\n"))
                            .append(Component.translatable("command.braladex.info.id", blockId)
                                    .withStyle(ChatFormatting.GRAY)), false);
                } else {
                    // The `eligible_note` is appended only when the block is eligible. The empty
                    // literal keeps the append chain the same shape in both cases.
                    source.sendSuccess(() -> Component.translatable("command.braladex.info.block", blockName)
                            .withStyle(ChatFormatting.YELLOW)
                            .append(Component.literal("\n"))
                            .append(Component.translatable("command.braladex.info.position", posStr)
                                    .withStyle(ChatFormatting.YELLOW))
                            .append(Component.literal("\n"))
                            .append(Component.translatable("command.braladex.info.not_lucky")
                                    .withStyle(ChatFormatting.RED))
                            .append(Component.literal("\n"))
                            .append(Component.translatable("command.braladex.info.eligible", String.valueOf(isEligible))
                                    .withStyle(ChatFormatting.YELLOW))
                            .append(isEligible ? Component.translatable("command.braladex.info.eligible_note") : Component.literal(""))
                            .append(Component.literal("\n"))
                            .append(Component.translatable("command.braladex.info.id", blockId)
                                    .withStyle(ChatFormatting.GRAY)), false);
                }

                return 1;
            } else {
                source.sendFailure(Component.translatable("command.braladex.info.must_look"));
                return 0;
            }

        } catch (Exception e) {
            // Any exception, including the missing-player case, is reported with its message
            // instead of propagating to Brigadier.
            source.sendFailure(Component.translatable("command.braladex.info.error", e.getMessage()));
            return 0;
        }
    }



    /**
     * Mark the block the player is looking at as a Lucky Block.
     */
    private static int markTargetedBlock(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        try {
            ServerLevel world = source.getLevel();
            ServerPlayer player = source.getPlayerOrException();

            // Get block the player is looking at
            net.minecraft.world.phys.HitResult hitResult = player.pick(10.0, 0.0F, false);
            if (hitResult instanceof net.minecraft.world.phys.BlockHitResult blockHit) {
                BlockPos pos = blockHit.getBlockPos();

                // Check if block is valid (not air)
                net.minecraft.world.level.block.state.BlockState state = world.getBlockState(pos);
                // Marking air is refused, mirroring the info command's check.
                if (state.isAir()) {
                    source.sendFailure(Component.translatable("command.braladex.mark.must_look"));
                    return 0;
                }

                // Select a random tier for the new Lucky Block
                com.braladex.config.LuckyBlockConfig config = com.braladex.config.LuckyBlockConfig.getInstance();
                // The tier is drawn from the config using the level's random source. Repeated
                // marks of the same block can therefore give different tiers.
                String tier = config.selectRandomTier(world.getRandom());

                // Mark as Lucky Block
                LuckyBlockManager.markAsLuckyBlock(world, pos, tier);

                String posStr = String.format("[%d, %d, %d]", pos.getX(), pos.getY(), pos.getZ());
                // The success message is broadcast to operators because the second argument is
                // true.
                source.sendSuccess(() -> Component.translatable("command.braladex.mark.success",
                                posStr, tier)
                        .withStyle(ChatFormatting.GREEN), true);

                return 1;
            } else {
                source.sendFailure(Component.translatable("command.braladex.mark.must_look"));
                return 0;
            }

        } catch (Exception e) {
            source.sendFailure(Component.translatable("command.braladex.mark.error", e.getMessage()));
            return 0;
        }
    }

    /**
     * Mark the block the player is looking at as a Lucky Block with a specific event.
     */
    private static int markTargetedBlockWithEvent(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        try {
            ServerLevel world = source.getLevel();
            ServerPlayer player = source.getPlayerOrException();

            // Get block the player is looking at
            net.minecraft.world.phys.HitResult hitResult = player.pick(10.0, 0.0F, false);
            if (hitResult instanceof net.minecraft.world.phys.BlockHitResult blockHit) {
                BlockPos pos = blockHit.getBlockPos();

                // Check if block is valid (not air)
                net.minecraft.world.level.block.state.BlockState state = world.getBlockState(pos);
                if (state.isAir()) {
                    source.sendFailure(Component.translatable("command.braladex.mark.must_look"));
                    return 0;
                }

                // Get the event name argument
                String eventInput = StringArgumentType.getString(context, "event");
                // The raw input is normalized before lookup, so "Big Boom" is checked as
                // "big_boom".
                String eventName = normalizeEventName(eventInput);

                // Verify event exists
                com.braladex.config.LuckyBlockConfig config = com.braladex.config.LuckyBlockConfig.getInstance();
                if (!config.eventExists(eventName)) {
                    // Both the typed text and the normalized name are shown, so the user can see
                    // what the lookup actually compared.
                    source.sendFailure(Component.literal("Unknown event: " + eventInput + " (normalized to: " + eventName + ")")
                            .withStyle(ChatFormatting.RED));
                    return 0;
                }

                // Mark as Lucky Block with specific event
                LuckyBlockManager.markAsLuckyBlockWithEvent(world, pos, eventName);

                String posStr = String.format("[%d, %d, %d]", pos.getX(), pos.getY(), pos.getZ());
                source.sendSuccess(() -> Component.literal("Marked block at ").withStyle(ChatFormatting.GREEN)
                        .append(Component.literal(posStr).withStyle(ChatFormatting.YELLOW))
                        .append(Component.literal(" with event: ").withStyle(ChatFormatting.GREEN))
                        .append(Component.literal(eventName).withStyle(ChatFormatting.GOLD)), true);

                return 1;
            } else {
                source.sendFailure(Component.translatable("command.braladex.mark.must_look"));
                return 0;
            }

        } catch (Exception e) {
            source.sendFailure(Component.translatable("command.braladex.mark.error", e.getMessage()));
            return 0;
        }
    }

    /**
     * Trigger a Lucky Block event directly at the executing player's position.
     */
    private static int triggerEvent(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // The name is validated before any player is required, so an unknown event fails even from
        // the console.
        String eventName = normalizeEventName(StringArgumentType.getString(context, "event"));
        if (!com.braladex.config.LuckyBlockConfig.getInstance().eventExists(eventName)) {
            source.sendFailure(Component.literal("Unknown event: " + eventName).withStyle(ChatFormatting.RED));
            return 0;
        }
        try {
            ServerPlayer player = source.getPlayerOrException();
            ServerLevel world = source.getLevel();
            // The event runs at the source's floored position, and the block state currently there
            // is passed along.
            BlockPos pos = BlockPos.containing(source.getPosition());
            com.braladex.event.LuckyEventHandler.executeEvent(eventName, world, pos, player, world.getBlockState(pos));
            source.sendSuccess(() -> Component.literal("Triggered event: " + eventName).withStyle(ChatFormatting.GREEN), false);
            return 1;
        } catch (Exception e) {
            // The full stack trace goes to the log, while chat shows only the exception's
            // `toString`.
            com.braladex.BralaDex.LOGGER.error("Event '{}' threw", eventName, e);
            source.sendFailure(Component.literal("Event " + eventName + " failed: " + e).withStyle(ChatFormatting.RED));
            return 0;
        }
    }

    /** Break the block at the given position as the executing player. */
    private static int playerBreak(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        try {
            ServerPlayer player = source.getPlayerOrException();
            // `getLoadedBlockPos` throws if the position is not loaded or lies outside the world,
            // and that is caught below.
            BlockPos pos = BlockPosArgument.getLoadedBlockPos(context, "pos");
            // Breaking goes through the player's game-mode handler rather than removing the block
            // directly, so it follows the same path as a player breaking the block. The boolean
            // becomes the 1/0 command result.
            boolean broken = player.gameMode.destroyBlock(pos);
            source.sendSuccess(() -> Component.literal("playerbreak " + pos.toShortString() + " -> " + broken), false);
            return broken ? 1 : 0;
        } catch (Exception e) {
            com.braladex.BralaDex.LOGGER.error("playerbreak failed", e);
            source.sendFailure(Component.literal("playerbreak failed: " + e).withStyle(ChatFormatting.RED));
            return 0;
        }
    }

    private static String normalizeEventName(String input) {
        // Lowercases using the default locale and replaces only spaces, one for one. "Big  Boom"
        // with two spaces becomes "big__boom", and tabs or hyphens are left untouched.
        return input.toLowerCase().replace(" ", "_");
    }

    /**
     * Force-generate Lucky Blocks in nearby loaded chunks.
     */
    private static int generateInNearbyChunks(CommandContext<CommandSourceStack> context, int chunkRadius) {
        CommandSourceStack source = context.getSource();

        try {
            ServerLevel world = source.getLevel();
            BlockPos playerPos = BlockPos.containing(source.getPosition());

            // An arithmetic shift by 4 divides by 16 and rounds toward negative infinity. Block x
            // = 17 falls in chunk 1 and x = -1 falls in chunk -1, which plain division would put
            // in chunk 0.
            int playerChunkX = playerPos.getX() >> 4;
            int playerChunkZ = playerPos.getZ() >> 4;

            source.sendSuccess(() -> Component.translatable("command.braladex.generate.start")
                    .withStyle(ChatFormatting.YELLOW), false);

            int totalGenerated = 0;
            int chunksProcessed = 0;

            // Process all chunks in radius
            for (int chunkX = playerChunkX - chunkRadius; chunkX <= playerChunkX + chunkRadius; chunkX++) {
                for (int chunkZ = playerChunkZ - chunkRadius; chunkZ <= playerChunkZ + chunkRadius; chunkZ++) {

                    // Only loaded chunks are processed
                    if (world.hasChunk(chunkX, chunkZ)) {
                        net.minecraft.world.level.chunk.LevelChunk chunk = world.getChunk(chunkX, chunkZ);
                        int generated = ModWorldGen.generateLuckyBlocksInChunk(world, chunk, chunkX, chunkZ);
                        totalGenerated += generated;
                        // `chunksProcessed` counts only chunks where at least one block was
                        // generated, not every loaded chunk visited.
                        if (generated > 0) {
                            chunksProcessed++;
                        }
                    }
                }
            }

            // Copies into final locals because the message lambda can only capture effectively
            // final values, and both counters are reassigned in the loop.
            final int finalTotal = totalGenerated;
            final int finalChunks = chunksProcessed;

            source.sendSuccess(() -> Component.translatable("command.braladex.generate.success",
                            finalTotal, finalChunks)
                    .withStyle(ChatFormatting.GREEN), true);

            // The command result is the total number of blocks generated across all chunks.
            return totalGenerated;

        } catch (Exception e) {
            source.sendFailure(Component.translatable("command.braladex.generate.error", e.getMessage()));
            return 0;
        }
    }

    /**
     * Get the chat color for a tier.
     */
    private static ChatFormatting getTierColor(String tier) {
        // Switching on a null string throws `NullPointerException`, so callers must pass a
        // non-null tier. Any unrecognized tier name falls back to white.
        return switch (tier) {
            case "very_unlucky" -> ChatFormatting.DARK_RED;
            case "unlucky" -> ChatFormatting.RED;
            case "neutral" -> ChatFormatting.GRAY;
            case "lucky" -> ChatFormatting.GREEN;
            case "very_lucky" -> ChatFormatting.GOLD;
            default -> ChatFormatting.WHITE;
        };
    }
}
