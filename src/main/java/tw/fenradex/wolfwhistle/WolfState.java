/*
 * Stores a wolf's whistle mode and wander center as entity tags, such as "wolf_whistle.mode.2" for
 * PASSIVE or "wolf_whistle.center.10,64,-5". Each setter removes earlier tags with its prefix
 * before adding one, so these setters leave one tag of each kind. applyMode writes the mode,
 * records a center only for WANDER, and resets the wolf's movement, target and sitting to match.
 */
package tw.fenradex.wolfwhistle;

import java.util.HashSet;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.wolf.Wolf;

public final class WolfState {
    private static final String MODE_PREFIX = "wolf_whistle.mode.";
    private static final String CENTER_PREFIX = "wolf_whistle.center.";

    private WolfState() {
    }

    public static Optional<WolfMode> getMode(Wolf wolf) {
        // The first tag with the prefix decides the result; a non-numeric or unknown id gives
        // empty without checking any further tags.
        for (String tag : wolf.entityTags()) {
            if (tag.startsWith(MODE_PREFIX)) {
                try {
                    return WolfMode.byId(Integer.parseInt(tag.substring(MODE_PREFIX.length())));
                } catch (NumberFormatException exception) {
                    return Optional.empty();
                }
            }
        }
        return Optional.empty();
    }

    public static void setMode(Wolf wolf, WolfMode mode) {
        removeTagsWithPrefix(wolf, MODE_PREFIX);
        wolf.addTag(MODE_PREFIX + mode.id());
    }

    public static Optional<BlockPos> getCenter(Wolf wolf) {
        for (String tag : wolf.entityTags()) {
            if (tag.startsWith(CENTER_PREFIX)) {
                String[] coordinates = tag.substring(CENTER_PREFIX.length()).split(",");
                // A center tag without exactly three parts is skipped, but a non-numeric part ends
                // the search with empty.
                if (coordinates.length != 3) {
                    continue;
                }
                try {
                    return Optional.of(new BlockPos(
                            Integer.parseInt(coordinates[0]),
                            Integer.parseInt(coordinates[1]),
                            Integer.parseInt(coordinates[2])
                    ));
                } catch (NumberFormatException exception) {
                    return Optional.empty();
                }
            }
        }
        return Optional.empty();
    }

    public static void setCenter(Wolf wolf, BlockPos center) {
        removeTagsWithPrefix(wolf, CENTER_PREFIX);
        wolf.addTag(CENTER_PREFIX + center.getX() + "," + center.getY() + "," + center.getZ());
    }

    public static void applyMode(Wolf wolf, WolfMode mode, BlockPos whistlePosition) {
        setMode(wolf, mode);
        // Modes other than WANDER keep any old center tag.
        if (mode == WolfMode.WANDER) {
            setCenter(wolf, whistlePosition);
        }
        // Clears the current path, target and sitting pose; only SIT leaves the wolf ordered to
        // sit.
        wolf.getNavigation().stop();
        wolf.setTarget(null);
        wolf.setPose(Pose.STANDING);
        wolf.setInSittingPose(false);
        wolf.setOrderedToSit(mode == WolfMode.SIT);
    }

    private static void removeTagsWithPrefix(Wolf wolf, String prefix) {
        // Iterates over a copy, because removing tags changes the set being scanned.
        for (String tag : new HashSet<>(wolf.entityTags())) {
            if (tag.startsWith(prefix)) {
                wolf.removeTag(tag);
            }
        }
    }
}
