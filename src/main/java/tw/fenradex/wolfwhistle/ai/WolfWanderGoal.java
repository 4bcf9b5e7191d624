/*
 * Makes a wolf in WANDER mode roam around its stored center, or its own position if none is
 * stored, alternating at random between walking to a surface point up to 24 blocks away and
 * sitting for 60 to 180 ticks. If it drifts more than 30 blocks from the center it is walked back.
 * A sit order works as a toggle: while resting it is cleared and the wolf walks again; while
 * walking it ends the goal, and the next start resumes walking.
 */
package tw.fenradex.wolfwhistle.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.level.levelgen.Heightmap;

import tw.fenradex.wolfwhistle.WolfMode;
import tw.fenradex.wolfwhistle.WolfState;

public class WolfWanderGoal extends Goal {
    private static final int WANDER_RADIUS = 24;
    private static final double SPEED = 1.0;

    private final Wolf wolf;
    private Activity activity = Activity.SIT;
    /**
     * Ticks left in the current activity; counted down in tick.
     */
    private int activityTicks;
    /**
     * Set by stop when a sit order ended the goal, so the next start walks at once instead of
     * rolling an activity.
     */
    private boolean resumeWalking;

    public WolfWanderGoal(Wolf wolf) {
        this.wolf = wolf;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return WolfState.getMode(this.wolf).orElse(null) == WolfMode.WANDER
            && !this.wolf.isOrderedToSit();
    }

    @Override
    public boolean canContinueToUse() {
        return WolfState.getMode(this.wolf).orElse(null) == WolfMode.WANDER
            && (!this.wolf.isOrderedToSit() || this.activity == Activity.SIT);
    }

    @Override
    public void start() {
        if (this.resumeWalking) {
            this.resumeWalking = false;
            this.beginWalkingToRandomPosition();
            return;
        }
        this.chooseActivity();
    }

    @Override
    public void stop() {
        this.resumeWalking = this.wolf.isOrderedToSit();
        this.wolf.getNavigation().stop();
        this.wolf.setPose(Pose.STANDING);
        // Leaves the wolf standing so later goals do not inherit the resting pose.
        this.wolf.setInSittingPose(false);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // Cleared every tick so the wolf does not chase anything while wandering.
        this.wolf.setTarget(null);
        if (this.activity == Activity.SIT && this.wolf.isOrderedToSit()) {
            // A sit order while resting clears the order and sends the wolf walking again.
            this.wolf.setOrderedToSit(false);
            this.wolf.setInSittingPose(false);
            this.beginWalkingToRandomPosition();
            return;
        }

        BlockPos center = WolfState.getCenter(this.wolf).orElseGet(this.wolf::blockPosition);

        // Distance is measured to the center of the block, squared against 900; while beyond it,
        // the walk back is issued again each tick.
        if (this.wolf.distanceToSqr(center.getX() + 0.5, center.getY() + 0.5, center.getZ() + 0.5) > 30.0 * 30.0) {
            this.beginWalkingTo(center);
            this.activityTicks = 60;
            return;
        }

        // Walking also ends early once navigation is done, whether the wolf arrived or the path
        // failed.
        if (--this.activityTicks <= 0
            || this.activity == Activity.WALK && this.wolf.getNavigation().isDone()) {
            this.chooseActivity();
        }
    }

    private void chooseActivity() {
        // Roll 0 to 99: under 40 sits for 60 to 180 ticks, otherwise walks.
        int roll = this.wolf.getRandom().nextInt(100);
        if (roll < 40) {
            this.beginResting(Activity.SIT, 60 + this.wolf.getRandom().nextInt(121));
        } else {
            this.beginWalkingToRandomPosition();
        }
    }

    private void beginWalkingToRandomPosition() {
        BlockPos center = WolfState.getCenter(this.wolf).orElseGet(this.wolf::blockPosition);
        // nextInt(49) minus 24 gives an offset from -24 to 24 inclusive on each axis.
        int x = center.getX() + this.wolf.getRandom().nextInt(WANDER_RADIUS * 2 + 1) - WANDER_RADIUS;
        int z = center.getZ() + this.wolf.getRandom().nextInt(WANDER_RADIUS * 2 + 1) - WANDER_RADIUS;
        // The top of the surface ignoring leaves, so the destination is ground the wolf can stand
        // on.
        int y = this.wolf.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);

        this.beginWalkingTo(new BlockPos(x, y, z));
        // Caps a walk at 100 to 200 ticks if the destination is never reached.
        this.activityTicks = 100 + this.wolf.getRandom().nextInt(101);
    }

    private void beginResting(Activity nextActivity, int ticks) {
        this.activity = nextActivity;
        this.activityTicks = ticks;
        this.wolf.getNavigation().stop();
        // Only the sitting pose is set, not a sit order, so canUse and canContinueToUse still
        // pass.
        this.wolf.setInSittingPose(true);
        this.wolf.setPose(Pose.STANDING);
    }

    private void beginWalkingTo(BlockPos destination) {
        this.activity = Activity.WALK;
        this.wolf.setPose(Pose.STANDING);
        this.wolf.setInSittingPose(false);
        this.wolf.getNavigation().moveTo(
            destination.getX() + 0.5,
            destination.getY(),
            destination.getZ() + 0.5,
            SPEED);
    }

    private enum Activity {
        WALK,
        SIT
    }
}
