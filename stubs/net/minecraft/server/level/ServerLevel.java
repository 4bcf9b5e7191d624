// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private static final int VIEW_DISTANCE = 3;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(server, dimension, false);
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    public ServerChunkCache getChunkSource() {
        return this.chunkSource;
    }

    @Override
    public boolean isLoaded(Entity entity) {
        ChunkPos pos = entity.chunkPosition();
        return this.chunkSource.holds(pos) || this.server.getPlayerList().getPlayers().stream().anyMatch(player ->
                player.level() == this && player.chunkPosition().getChessboardDistance(pos) <= VIEW_DISTANCE);
    }

    public void addFreshEntity(Entity entity) {
        this.entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.listeners.forEach(listener -> listener.accept(entity, this));
    }

    public void tick() {
        for (Entity entity : List.copyOf(this.entities)) {
            if (entity.level() == this && this.isLoaded(entity)) {
                entity.tick();
            }
        }
    }

    public int sendParticles(Identifier type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        // Logs instead of sending packets to nearby players.
        this.log(String.format("particles %s x%d at %.1f %.1f %.1f", type, count, x, y, z));
        // Returns the count; the real method returns how many players received the particles.
        return count;
    }
}
