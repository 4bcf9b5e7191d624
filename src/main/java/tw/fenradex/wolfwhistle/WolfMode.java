/*
 * Lists the whistle modes, each with a numeric id that WolfState stores in wolf tags, a
 * translation-key suffix and an ARGB display color.
 */
package tw.fenradex.wolfwhistle;

import java.util.Arrays;
import java.util.Optional;

public enum WolfMode {
    WANDER(0, "wander", 0xFF63C88A),
    SIT(1, "sit", 0xFF7DA6E8),
    PASSIVE(2, "passive", 0xFFE7C55A),
    HOSTILE(3, "hostile", 0xFFE58A47),
    ALL(4, "all", 0xFFE05A67),
    RECALL(5, "recall", 0xFFC37AE8);

    private final int id;
    private final String key;
    private final int color;

    WolfMode(int id, String key, int color) {
        this.id = id;
        this.key = key;
        this.color = color;
    }

    public int id() {
        return id;
    }

    public String translationKey() {
        // For example, SIT gives "wolf_whistle.mode.sit" and its description key
        // "wolf_whistle.mode.sit.description".
        return "wolf_whistle.mode." + key;
    }

    public String descriptionKey() {
        return translationKey() + ".description";
    }

    public int color() {
        return color;
    }

    public static Optional<WolfMode> byId(int id) {
        // Searches the six constants in order; an unknown id such as 9 gives empty.
        return Arrays.stream(values()).filter(mode -> mode.id == id).findFirst();
    }
}
