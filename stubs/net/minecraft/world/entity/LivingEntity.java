// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private LivingEntity lastHurtByMob;
    private LivingEntity lastHurtMob;
    private int lastHurtByMobTimestamp;
    private int lastHurtMobTimestamp;

    public LivingEntity(EntityType type, Level level) {
        super(type, level);
    }

    public void hurtBy(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = this.tickCount;
        attacker.lastHurtMob = this;
        attacker.lastHurtMobTimestamp = attacker.tickCount;
        if (attacker instanceof Mob mob) {
            mob.setTarget(this);
        }
    }

    public LivingEntity getLastHurtByMob() {
        return this.lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return this.lastHurtByMobTimestamp;
    }

    public LivingEntity getLastHurtMob() {
        return this.lastHurtMob;
    }

    public int getLastHurtMobTimestamp() {
        return this.lastHurtMobTimestamp;
    }

    public boolean canAttack(LivingEntity target) {
        // Only an alive check; the real one also rejects invulnerable targets.
        return target.isAlive();
    }
}
