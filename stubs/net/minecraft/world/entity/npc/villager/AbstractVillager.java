// Stand-in for Minecraft's AbstractVillager, also the villager kind.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class AbstractVillager extends Mob {
    public AbstractVillager(EntityType type, Level level) {
        super(type, level);
    }
}
