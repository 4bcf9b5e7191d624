// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    public static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        if (this.args == null) {
            return this.text;
        }
        String pattern = LANGUAGE.get(this.text);
        return pattern == null ? this.text : String.format(pattern, Arrays.stream(this.args)
                .map(arg -> arg instanceof Component component ? component.getString() : arg).toArray());
    }
}
