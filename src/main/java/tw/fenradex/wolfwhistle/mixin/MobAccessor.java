/*
 * Lets mod code read a mob's target goal selector by casting any Mob to this interface.
 */
package tw.fenradex.wolfwhistle.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** 暴露 Mob.targetSelector（protected） */
@Mixin(Mob.class)
public interface MobAccessor {

    /**
     * Mixin generates this getter's body when the class is loaded.
     */
    @Accessor("targetSelector")
    GoalSelector wolfWhistle$getTargetSelector();
}
