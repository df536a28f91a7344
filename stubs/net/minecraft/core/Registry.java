// Stand-in for Minecraft's Registry: ids mapped to values; an id not registered is absent.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> entries = new LinkedHashMap<>();
    private final T defaultValue;

    /**
     * Each id gets the minecraft namespace and comes from a space-separated list; a registry
     * holding air falls back to it in getValue, and any other registry gives null.
     */
    public Registry(String name, String ids, Function<Identifier, T> factory) {
        this.key = ResourceKey.createRegistryKey(name);
        for (String path : ids.trim().split("\\s+")) {
            Identifier id = Identifier.withDefaultNamespace(path);
            entries.put(id, new Holder.Reference<>(ResourceKey.create(key, id), factory.apply(id)));
        }
        Holder.Reference<T> air = entries.get(Identifier.withDefaultNamespace("air"));
        this.defaultValue = air == null ? null : air.value();
    }

    public boolean containsKey(Identifier id) { return entries.containsKey(id); }
    public T getValue(Identifier id) { return getOptional(id).orElse(defaultValue); }
    public Optional<T> getOptional(Identifier id) { return get(id).map(Holder.Reference::value); }
    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(entries.get(id)); }
    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) { return get(key.identifier()).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key + ": " + key)); }
    public Holder.Reference<T> getOrThrow(String path) { return getOrThrow(ResourceKey.create(key, Identifier.withDefaultNamespace(path))); }
    public Identifier getKey(T value) { return listElements().filter(h -> h.value() == value).findFirst().map(h -> h.key().identifier()).orElse(null); }
    public Stream<Holder.Reference<T>> listElements() { return entries.values().stream(); }
    public ResourceKey<Registry<T>> key() { return key; }
}
