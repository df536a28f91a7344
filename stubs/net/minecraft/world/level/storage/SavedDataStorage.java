// Stand-in for Minecraft's SavedDataStorage: one instance a type, read from and written to data/<namespace>/<path>.json through the type's codec.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class SavedDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public SavedDataStorage(Path folder) { this.folder = folder; }
    private Path file(SavedDataType<?> type) { return folder.resolve(type.id().namespace()).resolve(type.id().path() + ".json"); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedDataType<T> type) {
        T data = (T) cache.get(type);
        Path file = file(type);
        if (data == null && Files.isRegularFile(file)) {
            try {
                // Reads JSON through the type's codec, where Minecraft stores NBT .dat files.
                data = type.codec().decode(JsonParser.parseString(Files.readString(file)));
            } catch (IOException e) { throw new UncheckedIOException(e); }
            cache.put(type, data);
        }
        return data;
    }

    public <T extends SavedData> void set(SavedDataType<T> type, T data) { cache.put(type, data); }

    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T data = get(type);
        if (data == null) {
            data = type.constructor().get();
            set(type, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public void saveAndJoin() {
        cache.forEach((type, data) -> {
            if (data.isDirty()) {
                try {
                    Path file = file(type);
                    Files.createDirectories(file.getParent());
                    // Writes synchronously as JSON text, one file for each dirty type.
                    Files.writeString(file, ((SavedDataType<SavedData>) type).codec().encode(data).toString());
                    data.setDirty(false);
                } catch (IOException e) { throw new UncheckedIOException(e); }
            }
        });
    }
}
