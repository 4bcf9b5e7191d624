// Stand-in for Minecraft's PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private static final double STEP = 0.3;
    private final Mob mob;
    private Vec3 destination;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * Always succeeds; moves in a straight line, ignoring blocks, with no pathfinding.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        this.destination = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void stop() {
        this.destination = null;
    }

    public boolean isDone() {
        return this.destination == null;
    }

    public void tick() {
        if (this.destination == null) {
            return;
        }
        double dx = this.destination.x() - this.mob.getX();
        double dz = this.destination.z() - this.mob.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double step = STEP * this.speed;
        if (distance <= step) {
            this.mob.setPos(this.destination.x(), this.destination.y(), this.destination.z());
            this.destination = null;
        } else {
            this.mob.setPos(this.mob.getX() + dx / distance * step, this.mob.getY(), this.mob.getZ() + dz / distance * step);
        }
    }
}
