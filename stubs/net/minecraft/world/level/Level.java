// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final int GROUND = 64;

    public final List<Entity> entities = new ArrayList<>();
    public final List<String> events = new ArrayList<>();
    protected final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;

    public Level(MinecraftServer server, ResourceKey<Level> dimension, boolean clientSide) {
        this.server = server;
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    public boolean isClientSide() {
        return this.clientSide;
    }

    public boolean isLoaded(Entity entity) {
        return true;
    }

    public Entity getEntityInAnyDimension(UUID uuid) {
        for (ServerLevel level : this.server.getAllLevels()) {
            for (Entity entity : level.entities) {
                if (entity.getUUID().equals(uuid) && level.isLoaded(entity)) {
                    return entity;
                }
            }
        }
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate) {
        return this.entities.stream()
                .filter(entity -> type.isInstance(entity) && this.isLoaded(entity) && entity.getBoundingBox().intersects(area))
                .map(type::cast).filter(predicate).toList();
    }

    /**
     * Always 64 whatever the map type or column, while Minecraft reads the chunk heightmap.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        return GROUND;
    }

    /**
     * Only records and prints an event; no sound reaches players, and the excluded entity, source,
     * volume and pitch are ignored.
     */
    public void playSound(Entity except, double x, double y, double z, Identifier sound, SoundSource source, float volume, float pitch) {
        this.log(String.format("sound %s at %.1f %.1f %.1f", sound, x, y, z));
    }

    protected void log(String event) {
        this.events.add(event);
        System.out.println(event);
    }
}
