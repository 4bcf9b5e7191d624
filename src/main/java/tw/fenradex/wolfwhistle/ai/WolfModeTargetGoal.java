/*
 * Chooses attack targets for a wolf according to its stored whistle mode, as a target-only goal
 * that is active whenever any mode is stored. Each tick a sit order, WANDER or SIT clears the
 * target; otherwise a rescan runs every 10 ticks, or sooner when the current target no longer
 * qualifies. PASSIVE only retaliates for the owner, against whoever recently hurt them or whom
 * they recently hurt. HOSTILE and ALL try the owner's recent attacker, then the nearest mob
 * targeting the owner, then the nearest entity the mode allows. isPriorityTarget is looser than
 * isAllowedTarget, so entities tied to the owner pass with fewer type checks.
 */
package tw.fenradex.wolfwhistle.ai;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.phys.AABB;

import tw.fenradex.wolfwhistle.WolfMode;
import tw.fenradex.wolfwhistle.WolfState;

public class WolfModeTargetGoal extends Goal {
    /**
     * Blocks; inflates the search boxes and, squared (576), limits how far a retaliation target
     * may be.
     */
    private static final double TARGET_RADIUS = 24.0;
    /**
     * Example: owner tickCount 1000 and last hurt at 790 gives 210, which is over 200, so that
     * attacker is ignored.
     */
    private static final int RETALIATION_MEMORY_TICKS = 200;

    private final Wolf wolf;
    /**
     * Ticks until the next forced rescan; zeroed on start and set to 10 after each rescan from
     * tick.
     */
    private int scanCooldown;

    public WolfModeTargetGoal(Wolf wolf) {
        this.wolf = wolf;
        // Only TARGET is claimed, so movement goals such as wandering can run alongside this one.
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        // WANDER and SIT also count as usable here; tick handles them by clearing the target.
        return WolfState.getMode(this.wolf).isPresent();
    }

    @Override
    public boolean canContinueToUse() {
        return this.canUse();
    }

    @Override
    public void start() {
        this.scanCooldown = 0;
        this.updateTarget();
    }

    @Override
    public void stop() {
        // Runs when the mode is removed, so the wolf stops chasing the last target.
        this.wolf.setTarget(null);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        WolfMode mode = WolfState.getMode(this.wolf).orElse(null);
        // A sit order overrides every mode.
        if (this.wolf.isOrderedToSit()) {
            this.wolf.setTarget(null);
            return;
        }

        if (mode == WolfMode.WANDER || mode == WolfMode.SIT) {
            this.wolf.setTarget(null);
            return;
        }

        // A null or dead target fails isPriorityTarget, so while the wolf has no target this
        // rescans on every tick, not every 10.
        if (--this.scanCooldown <= 0 || !this.isPriorityTarget(this.wolf.getTarget(), mode)) {
            this.updateTarget();
            this.scanCooldown = 10;
        }
    }

    private void updateTarget() {
        WolfMode mode = WolfState.getMode(this.wolf).orElse(null);
        if (this.wolf.isOrderedToSit()) {
            this.wolf.setTarget(null);
            return;
        }

        LivingEntity owner = this.wolf.getOwner();
        // PASSIVE picks only owner-linked entities; with neither, the target is cleared.
        if (mode == WolfMode.PASSIVE) {
            this.wolf.setTarget(this.recentOwnerAttacker(owner, mode)
                .or(() -> this.recentOwnerTarget(owner, mode))
                .orElse(null));
            return;
        }

        // Any other mode clears the target instead of scanning.
        if (mode != WolfMode.HOSTILE && mode != WolfMode.ALL) {
            this.wolf.setTarget(null);
            return;
        }

        // Fixed priority: defending the owner first, then mobs hunting the owner, then any nearby
        // entity the mode allows.
        LivingEntity selected = this.recentOwnerAttacker(owner, mode)
            .or(() -> this.entityTargetingOwner(owner, mode))
            .or(() -> this.nearestAllowedTarget(mode))
            .orElse(null);
        this.wolf.setTarget(selected);
    }

    private Optional<LivingEntity> recentOwnerAttacker(LivingEntity owner, WolfMode mode) {
        // With no owner, or a hurt timestamp older than 200 ticks, there is nothing to retaliate
        // for.
        if (owner == null || owner.tickCount - owner.getLastHurtByMobTimestamp() > RETALIATION_MEMORY_TICKS) {
            return Optional.empty();
        }

        LivingEntity attacker = owner.getLastHurtByMob();
        // The attacker may be null; isPriorityTarget rejects that before inRange measures
        // distance.
        return this.isPriorityTarget(attacker, mode) && this.inRange(attacker)
            ? Optional.of(attacker)
            : Optional.empty();
    }

    private Optional<LivingEntity> recentOwnerTarget(LivingEntity owner, WolfMode mode) {
        if (owner == null || owner.tickCount - owner.getLastHurtMobTimestamp() > RETALIATION_MEMORY_TICKS) {
            return Optional.empty();
        }

        LivingEntity target = owner.getLastHurtMob();
        return this.isPriorityTarget(target, mode) && this.inRange(target)
            ? Optional.of(target)
            : Optional.empty();
    }

    private Optional<LivingEntity> entityTargetingOwner(LivingEntity owner, WolfMode mode) {
        if (owner == null) {
            return Optional.empty();
        }

        AABB area = this.wolf.getBoundingBox().inflate(TARGET_RADIUS);
        // Keeps mobs whose current target is the owner, takes the nearest by squared distance, and
        // casts it because the query is typed as Mob.
        return this.wolf.level().getEntitiesOfClass(
                Mob.class,
                area,
                mob -> mob.getTarget() == owner && this.isPriorityTarget(mob, mode))
            .stream()
            .min(Comparator.comparingDouble(this.wolf::distanceToSqr))
            .map(LivingEntity.class::cast);
    }

    private Optional<LivingEntity> nearestAllowedTarget(WolfMode mode) {
        AABB area = this.wolf.getBoundingBox().inflate(TARGET_RADIUS);
        List<LivingEntity> targets = this.wolf.level().getEntitiesOfClass(
            LivingEntity.class,
            area,
            entity -> this.isAllowedTarget(entity, mode));
        // An empty list gives an empty Optional, so updateTarget ends with a null target.
        return targets.stream().min(Comparator.comparingDouble(this.wolf::distanceToSqr));
    }

    private boolean inRange(LivingEntity entity) {
        // A spherical check, while the box queries use a cube whose corners reach past 24 blocks.
        return entity != null && this.wolf.distanceToSqr(entity) <= TARGET_RADIUS * TARGET_RADIUS;
    }

    private boolean isAllowedTarget(LivingEntity entity, WolfMode mode) {
        if (entity == null || entity == this.wolf || !entity.isAlive() || !this.wolf.canAttack(entity)) {
            return false;
        }

        // HOSTILE admits only hostile types; PASSIVE and all remaining modes never pick strangers.
        if (mode == WolfMode.HOSTILE) {
            return this.isHostileTarget(entity);
        }
        if (mode != WolfMode.ALL) {
            return false;
        }

        // ALL excludes players, tamed animals and horses, axolotls, iron golems, villagers, allays
        // and armor stands; any other living entity, passive animals included, qualifies.
        return !(entity instanceof Player)
            && !(entity instanceof TamableAnimal tamable && tamable.isTame())
            && !(entity instanceof AbstractHorse horse && horse.isTamed())
            && !(entity instanceof Axolotl)
            && !(entity instanceof IronGolem)
            && !(entity instanceof AbstractVillager)
            && !(entity instanceof Allay)
            && !(entity instanceof ArmorStand);
    }

    private boolean isHostileTarget(LivingEntity entity) {
        // Matches the Enemy interface, the Raider class, or the raider or illager entity type
        // tags.
        return entity instanceof Enemy
            || entity instanceof Raider
            || entity.getType().builtInRegistryHolder().is(EntityTypeTags.RAIDERS)
            || entity.getType().builtInRegistryHolder().is(EntityTypeTags.ILLAGER);
    }

    private boolean isPriorityTarget(LivingEntity entity, WolfMode mode) {
        if (entity == null || entity == this.wolf || !entity.isAlive() || !this.wolf.canAttack(entity)) {
            return false;
        }
        // For HOSTILE and PASSIVE, any living attackable entity counts here, because these checks
        // are reached through the owner or the current target; ALL still applies its exclusion
        // list.
        if (mode == WolfMode.HOSTILE || mode == WolfMode.PASSIVE) {
            return true;
        }
        return this.isAllowedTarget(entity, mode);
    }
}
