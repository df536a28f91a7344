/*
 * Loads a per-dimension SavedData from world storage and, when none exists, seeds it from an older
 * compressed NBT file in that dimension's data folder. getOrImport is the entry point, and
 * readLegacy only locates and parses the file. Imported data is put into storage and marked dirty,
 * so later calls find it there and skip the file.
 */
package com.braladex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.SavedDataStorage;

/**
 * Imports data saved in the pre-26.x format from the dimension's data folder
 * on first load. Once a world has data in the new format the old files are
 * never read again.
 */
public final class LegacyData {
    private LegacyData() {}

    /**
     * Returns the saved data, importing it from the legacy file first if the
     * new format has nothing yet.
     */
    public static <T extends SavedData> T getOrImport(ServerLevel world, SavedDataType<T> type, String legacyName, Function<CompoundTag, T> fromLegacy) {
        SavedDataStorage storage = world.getDataStorage();
        // A non-null result means data already exists in the new format, whether it was loaded
        // from disk or created earlier in this session.
        T data = storage.get(type);
        if (data != null) return data;

        CompoundTag legacy = readLegacy(world, legacyName);
        if (legacy != null) {
            data = fromLegacy.apply(legacy);
            // Registering the converted object and marking it dirty makes the game write it in the
            // new format at the next save, and later calls return it from storage.get.
            storage.set(type, data);
            data.setDirty();
            return data;
        }
        // Reached when no legacy file exists or it could not be read; the type's constructor
        // supplies an empty instance.
        return storage.computeIfAbsent(type);
    }

    private static CompoundTag readLegacy(ServerLevel world, String legacyName) {
        Path root = world.getServer().getWorldPath(LevelResource.ROOT);
        ResourceKey<Level> dimension = world.dimension();
        Path folder;
        // Overworld, Nether and End use the fixed root, DIM-1 and DIM1 folders; any other
        // dimension's folder comes from DimensionType.getStorageFolder.
        if (dimension == Level.OVERWORLD)
            folder = root.resolve("data");
        else if (dimension == Level.NETHER)
            folder = root.resolve("DIM-1").resolve("data");
        else if (dimension == Level.END)
            folder = root.resolve("DIM1").resolve("data");
        else
            folder = DimensionType.getStorageFolder(dimension, root).resolve("data");

        Path file = folder.resolve(legacyName + ".dat");
        if (!Files.isRegularFile(file)) return null;

        try {
            // The payload sits under the file's data tag; a file without it yields an empty tag,
            // which is still handed to the converter and stored.
            CompoundTag data = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getCompoundOrEmpty("data");
            BralaDex.LOGGER.info("Imported pre-26.x Lucky Block data from {}", file);
            return data;
        } catch (IOException e) {
            BralaDex.LOGGER.error("Could not read pre-26.x Lucky Block data from {}", file, e);
            return null;
        }
    }
}
