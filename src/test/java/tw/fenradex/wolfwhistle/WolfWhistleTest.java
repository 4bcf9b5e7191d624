/*
 * Runs the Wolf Whistle mod through a whole in-process server and client, with a fresh server,
 * overworld, player Steve and client for each test instance. Before each test the mods are loaded
 * and Steve holds the first item the tools tab offers and sneaks; afterwards the server stops. The
 * helpers spawn and tame wolves, bind one by sneak-interacting with it, pick menu modes by opening
 * the whistle menu and clicking a point on a ring, and advance server ticks. Assertions read the
 * whistle's stored binding, the wolf's mode and AI state, the player's overlay messages and the
 * level's recorded event strings.
 */
package tw.fenradex.wolfwhistle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import tw.fenradex.wolfwhistle.client.WhistleRadialScreen;
import tw.fenradex.wolfwhistle.network.SetWolfModePayload;

/**
 * Under JUnit's default per-method lifecycle every test gets a new instance and so new field
 * values; fields initialise top to bottom, so the player is placed before the client is built for
 * it.
 */
class WolfWhistleTest {
    private static final InteractionHand MAIN_HAND = InteractionHand.MAIN_HAND;
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel overworld = server.getLevel(Level.OVERWORLD);
    private final ServerPlayer player = join(overworld, "Steve");
    /**
     * The newest Minecraft becomes the static instance that ClientPlayNetworking.send sends as, so
     * payloads in a test come from this test's player.
     */
    private final Minecraft client = new Minecraft(server, player);

    @BeforeEach
    void start() throws Exception {
        // The loader runs entrypoints only on its first call in the JVM, so registrations made
        // there carry over from test to test; j1 relies on this when it expects exactly one
        // UseEntityCallback listener.
        FabricLoaderImpl.load();
        // Assumes the whistle is the tab's first entry, which j2 checks; get(0) throws if the tab
        // is empty.
        player.setItemInHand(MAIN_HAND, CreativeModeTabEvents.open(CreativeModeTabs.TOOLS_AND_UTILITIES).get(0));
        // Sneaking stays on so bound() can bind; a test that turns it off must turn it back on
        // before binding.
        player.setShiftKeyDown(true);
    }

    @AfterEach
    void stop() {
        server.stopServer();
    }

    private ServerPlayer join(ServerLevel level, String name) {
        ServerPlayer joined = new ServerPlayer(level, name);
        server.getPlayerList().placeNewPlayer(joined);
        return joined;
    }

    /**
     * Places the entity at ground height in whatever level it was built with and returns it with
     * its own type, so callers can keep using it.
     */
    private <T extends LivingEntity> T spawn(T entity, double x, double z) {
        entity.setPos(x, Level.GROUND, z);
        ((ServerLevel) entity.level()).addFreshEntity(entity);
        return entity;
    }

    private Wolf wolf(ServerLevel level, double x, double z) {
        Wolf wolf = spawn(new Wolf(EntityType.WOLF, level), x, z);
        wolf.tame(player);
        return wolf;
    }

    /**
     * Binds through the client's entity interaction, which needs the sneak set in start.
     */
    private Wolf bound(ServerLevel level, double x, double z) {
        Wolf wolf = wolf(level, x, z);
        client.interact(wolf, MAIN_HAND);
        return wolf;
    }

    /**
     * Reads the main hand on each call, so it reflects changes made by binding or choosing.
     */
    private ItemStack whistle() {
        return player.getItemInHand(MAIN_HAND);
    }

    /**
     * Returns the latest overlay message, or an empty string before any has been shown.
     */
    private String overlay() {
        return player.overlays.isEmpty() ? "" : player.overlays.get(player.overlays.size() - 1).getString();
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    /**
     * Opens the menu with useItem, then clicks 70 pixels from (200, 150), turning 60 degrees
     * clockwise from straight up per mode id. For id 1 the angle is PI/3, giving (200 + 60, 150 -
     * 35) = (260, 115); for id 3 it is PI, giving (200, 220) straight below. The returned frame is
     * the one drawn just before the click.
     */
    private GuiGraphicsExtractor click(int button, WolfMode mode) {
        client.useItem(MAIN_HAND);
        double angle = mode.id() * Math.PI / 3;
        return client.click(button, 200 + (int) (Math.sin(angle) * 70), 150 - (int) (Math.cos(angle) * 70));
    }

    /**
     * Left button 0 is the one that picks a mode (see j6); one tick follows so callers assert
     * after the server has ticked.
     */
    private void choose(WolfMode mode) {
        click(0, mode);
        tick(1);
    }

    @Test
    void j1LoadsTheModFromItsMetadata() {
        // assertSame proves the registries hold the very objects the mod exposes under the
        // wolf_whistle namespace.
        assertSame(WolfWhistleMod.WOLF_WHISTLE, BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("wolf_whistle", "wolf_whistle")));
        assertSame(WolfWhistleMod.RECALL_TICKET, BuiltInRegistries.TICKET_TYPE.getValue(Identifier.fromNamespaceAndPath("wolf_whistle", "recall")));
        assertEquals("Wolf Whistle", whistle().getHoverName().getString());
        assertEquals(1, UseEntityCallback.EVENT.listeners.size());
    }

    @Test
    void j2CreativeTabListsTheWhistle() {
        assertTrue(whistle().is(WolfWhistleMod.WOLF_WHISTLE));
    }

    @Test
    void j3SneakClickBindsOwnWolf() {
        Wolf wolf = wolf(overworld, 5, 6);
        wolf.setCustomName(Component.literal("Rex"));
        // A sneaking owner's interaction returns SUCCESS; the whistle then stores the wolf's UUID,
        // custom name and whole-number position, and the wolf starts in PASSIVE.
        assertEquals(InteractionResult.SUCCESS, client.interact(wolf, MAIN_HAND));
        assertEquals(wolf.getUUID(), WhistleItem.getBoundWolfUuid(whistle()).orElseThrow());
        assertEquals("Rex", WhistleItem.getBoundWolfName(whistle()).orElseThrow());
        assertEquals(new WhistleItem.LastKnownLocation("minecraft:overworld", 5, 64, 6), WhistleItem.getLastKnownLocation(whistle()).orElseThrow());
        assertEquals(WolfMode.PASSIVE, WolfState.getMode(wolf).orElseThrow());
        assertEquals(List.of("sound minecraft:block.note_block.flute at 5.0 64.0 6.0"), overworld.events);
        assertEquals("Whistle bound to Rex", overlay());
    }

    @Test
    void j4TooltipAndGlintFollowTheBinding() {
        // Unbound and bound tooltips differ in their second and third lines, and the glint is on
        // only once bound.
        assertEquals("[Wolf Whistle, Sneak and right-click your tamed wolf to bind]",
                whistle().getTooltipLines().stream().map(Component::getString).toList().toString());
        assertFalse(whistle().hasFoil());
        bound(overworld, 3, 3);
        assertEquals("[Wolf Whistle, Bound to wolf, Right-click to open the command menu]",
                whistle().getTooltipLines().stream().map(Component::getString).toList().toString());
        assertTrue(whistle().hasFoil());
    }

    @Test
    void j5UseOpensTheMenuOnlyWhenBound() {
        // With no binding, use fails, shows a message and opens no screen.
        assertEquals(InteractionResult.FAIL, client.useItem(MAIN_HAND));
        assertEquals("This whistle is not bound to a wolf", overlay());
        assertNull(client.screen);
        bound(overworld, 3, 3);
        client.useItem(MAIN_HAND);
        assertTrue(client.screen instanceof WhistleRadialScreen);
    }

    @Test
    void j6MenuSendsTheModeUnderTheMouseOnLeftClickOnly() {
        Wolf wolf = bound(overworld, 3, 3);
        // Right button 1 renders the menu but closes it without choosing, so the mode stays
        // PASSIVE.
        GuiGraphicsExtractor frame = click(1, WolfMode.HOSTILE);
        assertEquals("[Wolf Whistle, wolf, Wander, Sit, Passive, Hostile, All, Recall, "
                + "Also attacks monsters, raiders and mobs after you, Left click to choose]",
                frame.texts.stream().map(GuiGraphicsExtractor.Text::text).toList().toString());
        // Entries 4 and 5 are Passive and Hostile: the hovered Hostile draws in 0xFFFFFFFF, the
        // others in 0xFFE6E6E6.
        assertEquals(List.of(0xFFE6E6E6, 0xFFFFFFFF), List.of(frame.texts.get(4).color(), frame.texts.get(5).color()));
        assertNull(client.screen);
        client.useItem(MAIN_HAND);
        // A left click on the centre hits no mode: the menu stays open and after a tick the mode
        // is still PASSIVE.
        client.click(0, 200, 150);
        assertTrue(client.screen instanceof WhistleRadialScreen);
        tick(1);
        assertEquals(WolfMode.PASSIVE, WolfState.getMode(wolf).orElseThrow());
        choose(WolfMode.HOSTILE);
        assertEquals(WolfMode.HOSTILE, WolfState.getMode(wolf).orElseThrow());
    }

    @Test
    void j7SetModeAppliesItToTheBoundWolf() {
        Wolf wolf = bound(overworld, 3, 3);
        // Moving the wolf before choosing shows that a mode change refreshes the stored location,
        // z 8, without waiting for the 20-tick tracker.
        wolf.setPos(7, 64, 8);
        choose(WolfMode.SIT);
        assertTrue(wolf.isOrderedToSit() && wolf.isInSittingPose());
        assertEquals(8, WhistleItem.getLastKnownLocation(whistle()).orElseThrow().z());
        assertEquals("wolf set to Sit", overlay());
        // The sound and notes play at 0.5, 64, 0.5, not where the wolf stands at 7, 64, 8.
        assertTrue(overworld.events.contains("sound minecraft:block.note_block.flute at 0.5 64.0 0.5"));
        assertTrue(overworld.events.contains("particles minecraft:note x6 at 0.5 65.8 0.5"));
    }

    @Test
    void j8RecallBringsALoadedWolfFromAnotherDimension() {
        ServerLevel nether = server.getLevel(Level.NETHER);
        join(nether, "Alex");
        Wolf wolf = bound(nether, 5, 5);
        // The wolf was bound in the nether but ends in Steve's overworld at z -1.0.
        choose(WolfMode.RECALL);
        assertSame(overworld, wolf.level());
        assertEquals(-1.0, wolf.getZ());
        assertEquals("wolf came back", overlay());
        assertTrue(overworld.events.contains("particles minecraft:portal x24 at 0.5 64.5 -1.0"));
    }

    @Test
    void j9RecallLoadsTheLastKnownChunksOfAnUnloadedWolf() {
        // 300 lies in chunk 18 (300 / 16 = 18.75, rounded down), so the recall has to load chunk
        // 18, 18 to reach the wolf.
        Wolf wolf = bound(overworld, 300, 300);
        choose(WolfMode.RECALL);
        // Overlay 0 is the binding message, so entry 1 shows the search began before the success
        // message that follows.
        assertEquals("Searching for the wolf...", player.overlays.get(1).getString());
        assertEquals("wolf came back", overlay());
        assertSame(player.level(), wolf.level());
        // Once the wolf is back, chunk 18, 18 is no longer held.
        assertFalse(overworld.getChunkSource().holds(new ChunkPos(18, 18)));
    }

    @Test
    void j10TrackerUpdatesTheLastKnownLocationEvery20Ticks() {
        Wolf wolf = bound(overworld, 3, 3);
        wolf.setPos(20, 64, 21);
        // After 19 ticks the location still shows x 3; the 20th tick brings the update to z 21.
        tick(19);
        assertEquals(3, WhistleItem.getLastKnownLocation(whistle()).orElseThrow().x());
        tick(1);
        assertEquals(21, WhistleItem.getLastKnownLocation(whistle()).orElseThrow().z());
    }

    @Test
    void j11WanderRoamsRoundTheCentreAndWalksBack() {
        Wolf wolf = bound(overworld, 3, 3);
        choose(WolfMode.WANDER);
        double farthest = 0;
        // Over 2000 ticks the wolf's farthest distance from the origin must fall between 6 and 35
        // blocks.
        for (int i = 0; i < 2000; i++) {
            tick(1);
            farthest = Math.max(farthest, Math.hypot(wolf.getX(), wolf.getZ()));
        }
        assertTrue(farthest > 6 && farthest < 35, "farthest " + farthest);
        // Put 50 blocks out, it walks back: 10 ticks take x from 50 to 47, 0.3 blocks a tick.
        wolf.setPos(50, 64, 0);
        tick(10);
        assertEquals(47, wolf.getX(), 0.01);
    }

    @Test
    void j12TargetsFollowTheMode() {
        Wolf wolf = bound(overworld, 3, 3);
        // The second wolf, the villager and the iron golem are never the target at any check
        // below; only the cow, pillager and zombie are.
        wolf(overworld, 4, 4);
        spawn(new AbstractVillager(EntityType.VILLAGER, overworld), 5, 5);
        spawn(new IronGolem(EntityType.IRON_GOLEM, overworld), 5, 6);
        Animal cow = spawn(new Animal(EntityType.COW, overworld), 9, 9);
        Raider pillager = spawn(new Raider(EntityType.PILLAGER, overworld), 12, 12);
        tick(2);
        assertNull(wolf.getTarget());
        // In PASSIVE the wolf has no target until its owner hurts something, then it takes that.
        cow.hurtBy(player);
        tick(1);
        assertSame(cow, wolf.getTarget());
        choose(WolfMode.ALL);
        assertSame(cow, wolf.getTarget());
        // HOSTILE drops the cow for the pillager.
        choose(WolfMode.HOSTILE);
        assertSame(pillager, wolf.getTarget());
        Monster zombie = spawn(new Monster(EntityType.ZOMBIE, overworld), 20, 3);
        zombie.setTarget(player);
        // A zombie targeting the owner replaces the pillager within 10 ticks.
        tick(10);
        assertSame(zombie, wolf.getTarget());
        player.hurtBy(zombie);
        // After the zombie hurts the owner, switching to PASSIVE keeps it as target; it is cleared
        // within the next 200 ticks.
        choose(WolfMode.PASSIVE);
        assertSame(zombie, wolf.getTarget());
        tick(200);
        assertNull(wolf.getTarget());
        // SIT and WANDER both leave the wolf with no target.
        for (WolfMode mode : List.of(WolfMode.SIT, WolfMode.WANDER)) {
            choose(mode);
            assertNull(wolf.getTarget(), mode.name());
        }
    }

    @Test
    void bindingNeedsSneakAndOwnWolfAndFreesThePreviousOne() {
        Wolf stray = spawn(new Wolf(EntityType.WOLF, overworld), 4, 4);
        // An untamed wolf fails; one tamed to Alex fails with a message.
        assertEquals(InteractionResult.FAIL, client.interact(stray, MAIN_HAND));
        stray.tame(join(overworld, "Alex"));
        assertEquals(InteractionResult.FAIL, client.interact(stray, MAIN_HAND));
        assertEquals("That wolf is not yours", overlay());
        player.setShiftKeyDown(false);
        // Without sneaking the interaction passes and nothing is bound.
        assertEquals(InteractionResult.PASS, client.interact(wolf(overworld, 2, 2), MAIN_HAND));
        assertTrue(WhistleItem.getBoundWolfUuid(whistle()).isEmpty());
        player.setShiftKeyDown(true);
        Wolf first = bound(overworld, 3, 3);
        choose(WolfMode.SIT);
        // Binding a second wolf resets the first from SIT to PASSIVE and moves the binding to the
        // second.
        Wolf second = bound(overworld, 5, 5);
        assertEquals(WolfMode.PASSIVE, WolfState.getMode(first).orElseThrow());
        assertEquals(second.getUUID(), WhistleItem.getBoundWolfUuid(whistle()).orElseThrow());
    }

    @Test
    void setModeRefusals() {
        // Sends the payload directly, without the menu, while nothing is bound.
        ClientPlayNetworking.send(new SetWolfModePayload(1, false));
        tick(1);
        assertEquals("This whistle is not bound to a wolf", overlay());
        Wolf wolf = bound(overworld, 3, 3);
        // With the second field true the server answers with the binding message instead of
        // changing the mode.
        ClientPlayNetworking.send(new SetWolfModePayload(1, true));
        tick(1);
        assertEquals("Whistle bound to wolf", overlay());
        ServerPlayer alex = join(server.getLevel(Level.NETHER), "Alex");
        // Refusals are checked in turn: another owner, another dimension, then a wolf that no
        // longer exists.
        wolf.tame(alex);
        choose(WolfMode.SIT);
        assertEquals("That wolf is not yours", overlay());
        wolf.tame(player);
        wolf.teleportTo(alex.level(), 2, 64, 2);
        choose(WolfMode.SIT);
        assertEquals("The wolf is in another dimension", overlay());
        wolf.discard();
        choose(WolfMode.SIT);
        assertEquals("The bound wolf could not be found", overlay());
    }

    @Test
    void pendingRecallTimesOutFailsOrIsClearedWhenTheServerStops() {
        // The wolf is discarded, so the recall keeps chunk 18, 18 held while it searches.
        bound(overworld, 300, 300).discard();
        choose(WolfMode.RECALL);
        assertTrue(overworld.getChunkSource().holds(new ChunkPos(18, 18)));
        // choose already ticked once, so 198 more makes 199 ticks still searching; the 200th gives
        // up and releases the chunk.
        tick(198);
        assertEquals("Searching for the wolf...", overlay());
        tick(1);
        assertEquals("The bound wolf could not be found", overlay());
        assertFalse(overworld.getChunkSource().holds(new ChunkPos(18, 18)));
        choose(WolfMode.RECALL);
        // Stopping the server drops the pending recall, so 200 more ticks bring no failure
        // message.
        server.stopServer();
        tick(200);
        assertEquals("Searching for the wolf...", overlay());
        // A wolf bound at x 30000100 is found but cannot be recalled.
        bound(overworld, 30000100, 0);
        choose(WolfMode.RECALL);
        assertEquals("The wolf could not be recalled", overlay());
    }
}
