// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<Identifier, T> entries = new HashMap<>();

    public static <T, V extends T> V register(Registry<T> registry, ResourceKey<T> key, V value) {
        return register(registry, key.identifier(), value);
    }

    public static <T, V extends T> V register(Registry<T> registry, Identifier id, V value) {
        // Overwrites a duplicate id silently; the real registry throws.
        registry.entries.put(id, value);
        return value;
    }

    public T getValue(Identifier id) {
        return this.entries.get(id);
    }
}
