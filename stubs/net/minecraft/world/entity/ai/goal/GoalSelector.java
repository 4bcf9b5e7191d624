// Stand-in for Minecraft's GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoalSelector {
    private final Map<Goal, Boolean> running = new LinkedHashMap<>();
    private int ticks;

    public void addGoal(int priority, Goal goal) {
        // Priority is ignored, and goals never block each other by flags.
        this.running.put(goal, false);
    }

    public void tick() {
        this.ticks++;
        this.running.replaceAll((goal, running) -> {
            if (running && !goal.canContinueToUse()) {
                goal.stop();
                return false;
            }
            if (!running && goal.canUse()) {
                goal.start();
                return true;
            }
            return running;
        });
        this.running.forEach((goal, running) -> {
            if (running && (goal.requiresUpdateEveryTick() || this.ticks % 2 == 0)) {
                goal.tick();
            }
        });
    }
}
