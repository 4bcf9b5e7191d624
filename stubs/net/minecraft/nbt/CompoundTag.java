// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(this.values);
        return copy;
    }

    public boolean contains(String key) {
        return this.values.containsKey(key);
    }

    public void putString(String key, String value) {
        this.values.put(key, value);
    }

    public void putInt(String key, int value) {
        this.values.put(key, value);
    }

    public String getStringOr(String key, String fallback) {
        return this.values.get(key) instanceof String value ? value : fallback;
    }

    public int getIntOr(String key, int fallback) {
        // Only a stored Integer counts; the real tag also reads other numeric tags.
        return this.values.get(key) instanceof Integer value ? value : fallback;
    }
}
