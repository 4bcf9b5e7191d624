// Stand-in for Minecraft's ServerChunkCache.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    private static final int WORLD_BORDER_CHUNKS = 1_874_999;
    private final List<Ticket> tickets = new ArrayList<>();

    public CompletableFuture<?> addTicketAndLoadWithRadius(TicketType type, ChunkPos pos, int radius) {
        if (Math.abs(pos.x()) > WORLD_BORDER_CHUNKS || Math.abs(pos.z()) > WORLD_BORDER_CHUNKS) {
            return CompletableFuture.failedFuture(new IllegalStateException("Chunk outside the world border: " + pos));
        }
        this.tickets.add(new Ticket(type, pos, radius));
        // Already complete here; the real cache completes it once the chunks load.
        return CompletableFuture.completedFuture(null);
    }

    public void removeTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        this.tickets.remove(new Ticket(type, pos, radius));
    }

    public boolean holds(ChunkPos pos) {
        return this.tickets.stream().anyMatch(ticket -> ticket.pos().getChessboardDistance(pos) <= ticket.radius());
    }

    private record Ticket(TicketType type, ChunkPos pos, int radius) {
    }
}
