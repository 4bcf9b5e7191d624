// Stand-in for Minecraft's AbstractHorse: only its type, which the target rules leave alone when tamed.
package net.minecraft.world.entity.animal.equine;

public interface AbstractHorse {
    boolean isTamed();
}
