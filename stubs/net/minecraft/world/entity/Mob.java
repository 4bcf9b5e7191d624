// Stand-in for Minecraft's Mob; implementing MobAccessor stands in for Mixin applying wolf_whistle.mixins.json.
package net.minecraft.world.entity;

import java.util.Random;

import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

import tw.fenradex.wolfwhistle.mixin.MobAccessor;

public class Mob extends LivingEntity implements MobAccessor {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    /**
     * A java.util.Random here, where the real mob holds a RandomSource.
     */
    private final Random random = new Random();
    private LivingEntity target;

    public Mob(EntityType type, Level level) {
        super(type, level);
    }

    public GoalSelector getGoalSelector() {
        return this.goalSelector;
    }

    @Override
    public GoalSelector wolfWhistle$getTargetSelector() {
        return this.targetSelector;
    }

    public PathNavigation getNavigation() {
        return this.navigation;
    }

    public Random getRandom() {
        return this.random;
    }

    public LivingEntity getTarget() {
        return this.target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    @Override
    public void tick() {
        super.tick();
        this.targetSelector.tick();
        this.goalSelector.tick();
        this.navigation.tick();
    }
}
