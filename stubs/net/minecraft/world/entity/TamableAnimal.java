// Stand-in for Minecraft's TamableAnimal.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Animal {
    private LivingEntity owner;
    private boolean orderedToSit;
    private boolean inSittingPose;

    public TamableAnimal(EntityType type, Level level) {
        super(type, level);
    }

    public void tame(LivingEntity owner) {
        this.owner = owner;
    }

    public boolean isTame() {
        // Derived from the owner; the real animal keeps a separate tame flag.
        return this.owner != null;
    }

    public LivingEntity getOwner() {
        return this.owner;
    }

    public boolean isOwnedBy(LivingEntity entity) {
        return entity == this.owner;
    }

    public boolean isOrderedToSit() {
        return this.orderedToSit;
    }

    public void setOrderedToSit(boolean orderedToSit) {
        this.orderedToSit = orderedToSit;
    }

    public boolean isInSittingPose() {
        return this.inSittingPose;
    }

    public void setInSittingPose(boolean inSittingPose) {
        this.inSittingPose = inSittingPose;
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        return !this.isOwnedBy(target) && super.canAttack(target);
    }
}
