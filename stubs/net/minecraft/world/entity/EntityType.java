// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.EntityTypeTags;

public record EntityType(String id, Set<Identifier> tags) {
    public static final EntityType PLAYER = new EntityType("player", Set.of());
    public static final EntityType WOLF = new EntityType("wolf", Set.of());
    public static final EntityType ZOMBIE = new EntityType("zombie", Set.of());
    public static final EntityType PILLAGER = new EntityType("pillager", Set.of(EntityTypeTags.RAIDERS, EntityTypeTags.ILLAGER));
    public static final EntityType COW = new EntityType("cow", Set.of());
    public static final EntityType VILLAGER = new EntityType("villager", Set.of());
    public static final EntityType IRON_GOLEM = new EntityType("iron_golem", Set.of());

    /**
     * Returns the type itself, not a registry holder.
     */
    public EntityType builtInRegistryHolder() {
        return this;
    }

    public boolean is(Identifier tag) {
        return this.tags.contains(tag);
    }
}
