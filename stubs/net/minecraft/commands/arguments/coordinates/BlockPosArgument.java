// Stand-in for Minecraft's BlockPosArgument: three integers.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<BlockPos> {
    public static BlockPosArgument blockPos() { return new BlockPosArgument(); }

    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        BlockPos pos = context.getArgument(name, BlockPos.class);
        if (!context.getSource().getLevel().hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) { throw new CommandSyntaxException("That position is not loaded"); }
        return pos;
    }

    @Override
    public BlockPos parse(StringReader reader) throws CommandSyntaxException {
        // Only plain integers are read here; Minecraft also accepts relative ~ and local ^
        // coordinates.
        int x = reader.readInt();
        reader.skip();
        int y = reader.readInt();
        reader.skip();
        return new BlockPos(x, y, reader.readInt());
    }
}
