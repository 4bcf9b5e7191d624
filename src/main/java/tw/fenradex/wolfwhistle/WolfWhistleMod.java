/*
 * Registers the whistle item and a chunk ticket type, and hooks server events so a sneaking player
 * can bind a tamed wolf to a whistle and then command it with mode packets from the client. Each
 * command runs on the server thread. It finds the bound wolf by UUID in any dimension, checks
 * ownership, then either applies a mode through WolfState or teleports the wolf beside the player.
 * A recall for a wolf that is not loaded force-loads chunks around the whistle's stored last
 * location and keeps a PendingRecall, which is polled every tick until the wolf appears, the load
 * fails or the timeout ends. The static pending map and tick counter are shared across these hooks
 * and reset when the server stops.
 */
package tw.fenradex.wolfwhistle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import tw.fenradex.wolfwhistle.ai.WolfModeTargetGoal;
import tw.fenradex.wolfwhistle.ai.WolfWanderGoal;
import tw.fenradex.wolfwhistle.mixin.MobAccessor;
import tw.fenradex.wolfwhistle.network.SetWolfModePayload;

public class WolfWhistleMod implements ModInitializer {
	public static final String MOD_ID = "wolf_whistle";

	public static final Identifier WHISTLE_ID = Identifier.fromNamespaceAndPath(MOD_ID, "wolf_whistle");
	public static final ResourceKey<Item> WHISTLE_KEY = ResourceKey.create(Registries.ITEM, WHISTLE_ID);

	public static final WhistleItem WOLF_WHISTLE = Registry.register(
			BuiltInRegistries.ITEM,
			WHISTLE_KEY,
			new WhistleItem(new Item.Properties().setId(WHISTLE_KEY).stacksTo(1))
	);

	/**
	 * Ticket used only to keep the chunks around a pending recall's stored location loaded while
	 * the wolf is searched for.
	 */
	public static final TicketType RECALL_TICKET = Registry.register(
			BuiltInRegistries.TICKET_TYPE,
			Identifier.fromNamespaceAndPath(MOD_ID, "recall"),
			new TicketType(240, 14)
	);

	/**
	 * Radius in chunks around the centre chunk; the add and remove calls both use it so the
	 * removal matches the ticket that was added.
	 */
	private static final int RECALL_CHUNK_RADIUS = 2;
	/**
	 * Counted down once per server tick, so a search gives up after 200 ticks, which is ten
	 * seconds at the normal 20 ticks per second.
	 */
	private static final int RECALL_TIMEOUT_TICKS = 200;
	/**
	 * Keyed by player UUID, so each player has at most one recall in flight; it is read and
	 * written only from server-thread code.
	 */
	private static final Map<UUID, PendingRecall> PENDING_RECALLS = new HashMap<>();
	/**
	 * Counts server ticks so the location refresh runs once every 20 ticks instead of every tick.
	 */
	private static int locationTrackerTicks = 0;

	@Override
	public void onInitialize() {
		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
				.register(output -> output.accept(WOLF_WHISTLE.getDefaultInstance()));

		// 右鍵馴服的狼配對
		UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			ItemStack stack = player.getItemInHand(hand);
			// Binding needs sneaking; any other use returns PASS and leaves the normal wolf
			// interaction alone.
			if (player.isShiftKeyDown() && stack.is(WOLF_WHISTLE) && entity instanceof Wolf wolf) {
				return WOLF_WHISTLE.bindToWolf(stack, player, wolf);
			}
			return InteractionResult.PASS;
		});

		// 客戶端→伺服器的模式封包
		PayloadTypeRegistry.serverboundPlay().register(SetWolfModePayload.TYPE, SetWolfModePayload.CODEC);
		// execute moves handling onto the server thread, where the world and the pending map are
		// touched.
		ServerPlayNetworking.registerGlobalReceiver(SetWolfModePayload.TYPE, (payload, context) ->
				context.server().execute(() -> handleModeCommand(context.player(), payload)));

		// 為每隻狼掛上巡邏與同伴目標 AI
		ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
			if (entity instanceof Wolf wolf) {
				// Goals are added each time a wolf loads; in a goal selector, lower numbers run
				// with higher priority.
				wolf.getGoalSelector().addGoal(2, new WolfWanderGoal(wolf));
				((MobAccessor) wolf).wolfWhistle$getTargetSelector().addGoal(0, new WolfModeTargetGoal(wolf));
			}
		});

		// 每 20 tick 更新繫結狼的最後座標，並處理延遲的跨維度召回
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			processPendingRecalls(server);
			// Pending recalls are processed before this early return, so they tick every tick; the
			// refresh runs only when the pre-incremented counter reaches 20.
			if (++locationTrackerTicks < 20) return;
			locationTrackerTicks = 0;
			updateWhistleLocations(server);
		});

		// The static fields outlive a server in the same process, so stale recalls and the counter
		// are dropped before another world starts.
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
			PENDING_RECALLS.clear();
			locationTrackerTicks = 0;
		});
	}

	private static void handleModeCommand(ServerPlayer player, SetWolfModePayload payload) {
		InteractionHand hand = payload.offHand() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
		ItemStack stack = player.getItemInHand(hand);
		// The packet only names a hand, so the whistle must still be in that hand when the packet
		// is handled; otherwise it is ignored silently.
		if (!stack.is(WOLF_WHISTLE)) return;

		Optional<WolfMode> mode = WolfMode.byId(payload.modeId());
		Optional<UUID> uuid = WhistleItem.getBoundWolfUuid(stack);
		// An unknown mode id and an unbound whistle both give the not_bound message.
		if (mode.isEmpty() || uuid.isEmpty()) {
			player.sendOverlayMessage(Component.translatable("message.wolf_whistle.not_bound"));
			return;
		}

		WolfMode wolfMode = mode.get();
		Entity target = player.level().getEntityInAnyDimension(uuid.get());
		// Only a recall of a wolf that cannot be found among loaded entities takes the
		// chunk-loading path; other modes for such a wolf end at not_found.
		if (wolfMode == WolfMode.RECALL && !(target instanceof Wolf)) {
			beginPendingRecall(player, stack, uuid.get());
			return;
		}

		if (!(target instanceof Wolf wolf) || !wolf.isAlive()) {
			player.sendOverlayMessage(Component.translatable("message.wolf_whistle.not_found"));
			return;
		}
		if (!wolf.isOwnedBy(player)) {
			player.sendOverlayMessage(Component.translatable("message.wolf_whistle.not_owner"));
			return;
		}

		// Recall teleports across dimensions, so it is handled before the same-dimension check
		// that the other modes need.
		if (wolfMode == WolfMode.RECALL) {
			recallWolf(player, stack, wolf);
			return;
		}

		if (wolf.level() != player.level()) {
			player.sendOverlayMessage(Component.translatable("message.wolf_whistle.wrong_dimension"));
			return;
		}

		WolfState.applyMode(wolf, wolfMode, player.blockPosition());
		WhistleItem.updateLastKnownLocation(stack, wolf);

		if (wolfMode == WolfMode.SIT) {
			wolf.setPose(Pose.STANDING);
			wolf.setInSittingPose(true);
		}

		player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.NOTE_BLOCK_FLUTE, SoundSource.PLAYERS, 1.4f, 1.5f + wolfMode.id() * 0.08f);
		player.level().sendParticles(ParticleTypes.NOTE,
				player.getX(), player.getEyeY() + 0.15, player.getZ(), 6, 0.3, 0.2, 0.3, 0.4);
		player.sendOverlayMessage(Component.translatable("message.wolf_whistle.mode_set",
				wolf.getDisplayName(), Component.translatable(wolfMode.translationKey())));
	}

	/**
	 * Scans every inventory slot of each online player; a bound wolf that is dead, unloaded or
	 * owned by someone else leaves the stored location unchanged.
	 */
	private static void updateWhistleLocations(MinecraftServer server) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
				ItemStack stack = player.getInventory().getItem(i);
				if (!stack.is(WOLF_WHISTLE)) continue;
				WhistleItem.getBoundWolfUuid(stack).ifPresent(uuid -> {
					Entity entity = player.level().getEntityInAnyDimension(uuid);
					if (entity instanceof Wolf wolf && wolf.isAlive() && wolf.isOwnedBy(player)) {
						WhistleItem.updateLastKnownLocation(stack, wolf);
					}
				});
			}
		}
	}

	private static void beginPendingRecall(
			ServerPlayer player,
			ItemStack whistleStack,
			UUID wolfUuid
	) {
		Optional<WhistleItem.LastKnownLocation> lastKnown = WhistleItem.getLastKnownLocation(whistleStack);
		// Without a stored location there is nowhere to load chunks, so the search cannot start.
		if (lastKnown.isEmpty()) {
			player.sendOverlayMessage(Component.translatable("message.wolf_whistle.not_found"));
			return;
		}

		Identifier dimensionId = Identifier.tryParse(lastKnown.get().dimension());
		if (dimensionId == null) {
			player.sendOverlayMessage(Component.translatable("message.wolf_whistle.not_found"));
			return;
		}

		ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, dimensionId);
		ServerLevel sourceLevel = player.level().getServer().getLevel(dimension);
		if (sourceLevel == null) {
			player.sendOverlayMessage(Component.translatable("message.wolf_whistle.not_found"));
			return;
		}

		MinecraftServer server = player.level().getServer();
		// Replacing an earlier recall by the same player frees its ticket first; otherwise those
		// chunks would stay loaded.
		PendingRecall previous = PENDING_RECALLS.remove(player.getUUID());
		if (previous != null) {
			releaseRecallTicket(server, previous);
		}

		// The arithmetic shift floors block to chunk coordinates, for example x = -17 gives chunk
		// -2 and x = 31 gives chunk 1.
		ChunkPos chunkPos = new ChunkPos(lastKnown.get().x() >> 4, lastKnown.get().z() >> 4);
		PendingRecall pending = new PendingRecall(player.getUUID(), wolfUuid, dimension, chunkPos, whistleStack);
		// The entry is stored before the load is requested so the completion callback can find it.
		PENDING_RECALLS.put(player.getUUID(), pending);
		player.sendOverlayMessage(Component.translatable("message.wolf_whistle.recall_searching"));

		sourceLevel.getChunkSource()
				.addTicketAndLoadWithRadius(RECALL_TICKET, chunkPos, RECALL_CHUNK_RADIUS)
				.whenComplete((ignored, throwable) -> server.execute(() -> {
					PendingRecall active = PENDING_RECALLS.get(player.getUUID());
					// The identity check drops a callback whose recall was replaced, timed out or
					// cancelled in the meantime.
					if (active != pending) return;
					if (throwable != null) {
						PENDING_RECALLS.remove(player.getUUID());
						releaseRecallTicket(server, pending);
						ServerPlayer currentPlayer = server.getPlayerList().getPlayer(player.getUUID());
						if (currentPlayer != null) {
							currentPlayer.sendOverlayMessage(Component.translatable("message.wolf_whistle.recall_failed"));
						}
						return;
					}
					// This only marks the chunks loaded; the wolf lookup happens in
					// processPendingRecalls on a later tick.
					pending.chunkReady = true;
				}));
	}

	/**
	 * Each tick, drops recalls whose player went offline, counts down timeouts, and waits for both
	 * the chunk load and the wolf entity to appear.
	 */
	private static void processPendingRecalls(MinecraftServer server) {
		Iterator<Map.Entry<UUID, PendingRecall>> iterator = PENDING_RECALLS.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, PendingRecall> entry = iterator.next();
			PendingRecall pending = entry.getValue();
			ServerPlayer player = server.getPlayerList().getPlayer(pending.playerUuid);
			if (player == null) {
				iterator.remove();
				releaseRecallTicket(server, pending);
				continue;
			}

			// The count is decremented before the test, so with 200 the entry expires on its 200th
			// processed tick.
			if (--pending.ticksRemaining <= 0) {
				iterator.remove();
				releaseRecallTicket(server, pending);
				player.sendOverlayMessage(Component.translatable("message.wolf_whistle.not_found"));
				continue;
			}

			if (!pending.chunkReady) continue;
			Entity entity = player.level().getEntityInAnyDimension(pending.wolfUuid);
			// The entity may be registered some ticks after its chunk loads, so the entry keeps
			// waiting until the timeout.
			if (!(entity instanceof Wolf wolf)) continue;

			// Removal goes through the iterator to avoid a ConcurrentModificationException, and
			// the ticket is freed before the checks so every outcome releases it.
			iterator.remove();
			releaseRecallTicket(server, pending);
			if (!wolf.isAlive()) {
				player.sendOverlayMessage(Component.translatable("message.wolf_whistle.not_found"));
				continue;
			}
			if (!wolf.isOwnedBy(player)) {
				player.sendOverlayMessage(Component.translatable("message.wolf_whistle.not_owner"));
				continue;
			}
			recallWolf(player, pending.whistleStack, wolf);
		}
	}

	private static void releaseRecallTicket(MinecraftServer server, PendingRecall pending) {
		// If the dimension is no longer available, nothing is removed.
		ServerLevel sourceLevel = server.getLevel(pending.dimension);
		if (sourceLevel != null) {
			sourceLevel.getChunkSource().removeTicketWithRadius(RECALL_TICKET, pending.chunkPos, RECALL_CHUNK_RADIUS);
		}
	}

	private static void recallWolf(
			ServerPlayer player,
			ItemStack whistleStack,
			Wolf wolf
	) {
		// Navigation and target are cleared first so the wolf does not keep chasing or walking to
		// its old goal.
		wolf.getNavigation().stop();
		wolf.setTarget(null);

		double yawRadians = Math.toRadians(player.getYRot());
		// At yaw 0 the target is (x, y, z - 1.5); at yaw 90 it is (x + 1.5, y, z).
		Vec3 targetPos = new Vec3(
				player.getX() + Math.sin(yawRadians) * 1.5,
				player.getY(),
				player.getZ() - Math.cos(yawRadians) * 1.5
		);

		// The wolf arrives with zero velocity, the player's yaw, pitch 0, no relative flags and no
		// post-teleport action; the returned entity can differ from the original, so the result is
		// checked.
		Entity teleported = wolf.teleport(new TeleportTransition(
				player.level(),
				targetPos,
				Vec3.ZERO,
				player.getYRot(),
				0,
				Set.of(),
				TeleportTransition.DO_NOTHING
		));
		if (!(teleported instanceof Wolf recalledWolf)) {
			player.sendOverlayMessage(Component.translatable("message.wolf_whistle.recall_failed"));
			return;
		}

		// The stored location is rewritten so a later out-of-range recall searches near the
		// player.
		WhistleItem.updateLastKnownLocation(whistleStack, recalledWolf);
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.NOTE_BLOCK_FLUTE, SoundSource.PLAYERS, 1.5f, 2f);
		player.level().sendParticles(ParticleTypes.PORTAL,
				recalledWolf.getX(), recalledWolf.getY() + 0.5, recalledWolf.getZ(), 24, 0.5, 0.5, 0.5, 0.2);
		player.sendOverlayMessage(Component.translatable("message.wolf_whistle.recalled", recalledWolf.getDisplayName()));
	}

	/**
	 * Holds one player's recall in flight; dimension and chunkPos are kept so the ticket can be
	 * removed with the same values it was added with.
	 */
	private static final class PendingRecall {
		private final UUID playerUuid;
		private final UUID wolfUuid;
		private final ResourceKey<Level> dimension;
		private final ChunkPos chunkPos;
		private final ItemStack whistleStack;
		private int ticksRemaining = RECALL_TIMEOUT_TICKS;
		/**
		 * Set only by the load-completion callback on the server thread; until then the wolf is
		 * not looked for.
		 */
		private boolean chunkReady;

		private PendingRecall(
				UUID playerUuid,
				UUID wolfUuid,
				ResourceKey<Level> dimension,
				ChunkPos chunkPos,
				ItemStack whistleStack
		) {
			this.playerUuid = playerUuid;
			this.wolfUuid = wolfUuid;
			this.dimension = dimension;
			this.chunkPos = chunkPos;
			this.whistleStack = whistleStack;
		}
	}
}
