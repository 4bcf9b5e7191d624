// Stand-in for Minecraft's Axolotl: only its type, which the target rules leave alone.
package net.minecraft.world.entity.animal.axolotl;

public interface Axolotl {
}
