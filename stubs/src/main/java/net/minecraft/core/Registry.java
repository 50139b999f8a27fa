// Stand-in for Minecraft's Registry: values stored by id, each id taken once.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {

    private final ResourceKey<Registry<T>> key;
    private final Map<Identifier, T> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<Registry<T>> key) { this.key = key; }

    public ResourceKey<Registry<T>> key() { return key; }

    public T getValue(Identifier id) { return entries.get(id); }

    public Set<Map.Entry<Identifier, T>> entrySet() { return entries.entrySet(); }

    /**
     * Registration never closes here; the game freezes its registries after loading and rejects
     * later entries.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        if (registry.entries.putIfAbsent(key.location(), value) != null) {
            throw new IllegalStateException("Duplicate registration for " + key.location());
        }
        return value;
    }
}
