// Stand-in for Minecraft's Raider, also the raider kind.
package net.minecraft.world.entity.raid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Raider extends Monster {
    public Raider(EntityType type, Level level) {
        super(type, level);
    }
}
