// Stand-in for Minecraft's ArmorStand: only its type, which the target rules leave alone.
package net.minecraft.world.entity.decoration;

public interface ArmorStand {
}
