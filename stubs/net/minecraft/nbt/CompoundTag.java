// Stand-in for Minecraft's CompoundTag, wrapping adventure-nbt's compound.
package net.minecraft.nbt;

import java.util.Optional;
import java.util.Set;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntArrayBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

public class CompoundTag {
    private final CompoundBinaryTag tag;

    public CompoundTag(CompoundBinaryTag tag) { this.tag = tag; }
    public Set<String> keySet() { return tag.keySet(); }
    public CompoundTag getCompoundOrEmpty(String key) { return new CompoundTag(tag.get(key) instanceof CompoundBinaryTag c ? c : CompoundBinaryTag.empty()); }

    public Optional<String> getString(String key) {
        BinaryTag value = tag.get(key);
        return value instanceof StringBinaryTag s ? Optional.of(s.value()) : Optional.empty();
    }

    public Optional<int[]> getIntArray(String key) {
        BinaryTag value = tag.get(key);
        return value instanceof IntArrayBinaryTag a ? Optional.of(a.value()) : Optional.empty();
    }
}
