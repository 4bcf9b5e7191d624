// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final Identifier NOTE = Identifier.withDefaultNamespace("note");
    public static final Identifier PORTAL = Identifier.withDefaultNamespace("portal");
}
