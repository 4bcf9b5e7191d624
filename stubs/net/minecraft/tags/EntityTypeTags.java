// Stand-in for Minecraft's EntityTypeTags.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public final class EntityTypeTags {
    public static final Identifier RAIDERS = Identifier.withDefaultNamespace("raiders");
    public static final Identifier ILLAGER = Identifier.withDefaultNamespace("illager");
}
