// Stand-in for Minecraft's NbtIo: reads gzip NBT through adventure-nbt.
package net.minecraft.nbt;

import java.io.IOException;
import java.nio.file.Path;

import net.kyori.adventure.nbt.BinaryTagIO;

public final class NbtIo {
    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException { return new CompoundTag(BinaryTagIO.unlimitedReader().read(file, BinaryTagIO.Compression.GZIP)); }
}
