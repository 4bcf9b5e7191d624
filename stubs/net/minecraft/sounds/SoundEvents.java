// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final Identifier NOTE_BLOCK_FLUTE = Identifier.withDefaultNamespace("block.note_block.flute");
}
