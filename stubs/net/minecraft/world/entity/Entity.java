// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public int tickCount;
    private final EntityType type;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private boolean removed;
    private Component customName;

    public Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() {
        return this.level;
    }

    public EntityType getType() {
        return this.type;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(this.x), (int) Math.floor(this.y), (int) Math.floor(this.z));
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(this.blockPosition().getX() >> 4, this.blockPosition().getZ() >> 4);
    }

    public Set<String> entityTags() {
        return this.tags;
    }

    public boolean addTag(String tag) {
        return this.tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return this.tags.remove(tag);
    }

    public boolean isAlive() {
        return !this.removed;
    }

    public void discard() {
        this.removed = true;
        this.level.entities.remove(this);
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public Component getName() {
        // Falls back to the raw type id, not the translated type name.
        return this.customName != null ? this.customName : Component.literal(this.type.id());
    }

    public Component getDisplayName() {
        return this.getName();
    }

    /**
     * Empty here; the real method stores the pose in synced entity data.
     */
    public void setPose(Pose pose) {
    }

    public AABB getBoundingBox() {
        // Fixed 0.6 by 1.8 box for every type, not the type's own dimensions.
        return new AABB(this.x - 0.3, this.y, this.z - 0.3, this.x + 0.3, this.y + 1.8, this.z + 0.3);
    }

    public double distanceToSqr(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    public double distanceToSqr(Entity other) {
        return this.distanceToSqr(other.x, other.y, other.z);
    }

    public Entity teleport(TeleportTransition transition) {
        if (transition.newLevel() != this.level) {
            this.level.entities.remove(this);
            transition.newLevel().entities.add(this);
            this.level = transition.newLevel();
        }
        this.setPos(transition.position().x(), transition.position().y(), transition.position().z());
        this.yRot = transition.yRot();
        transition.postTeleportTransition().onTransition(this);
        return this;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z) {
        this.teleport(new TeleportTransition(level, new Vec3(x, y, z), Vec3.ZERO, this.yRot, 0, Set.of(), TeleportTransition.DO_NOTHING));
    }

    public void tick() {
        this.tickCount++;
    }
}
