// Stand-in for Minecraft's Allay: only its type, which the target rules leave alone.
package net.minecraft.world.entity.animal.allay;

public interface Allay {
}
