// Stand-in for Minecraft's RegistryAccess: the server's registries by key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return (Registry<T>) BuiltInRegistries.ALL.stream().filter(r -> r.key().equals(key)).findFirst()
                .orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
}
