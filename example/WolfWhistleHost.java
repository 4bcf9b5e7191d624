// The example host: starts Wolf Whistle on the stand-ins, then runs commands from standard input, one a line.
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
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
import net.minecraft.world.level.Level;

import tw.fenradex.wolfwhistle.WolfState;

public class WolfWhistleHost {
    /**
     * The same server, player and client serve every command until input ends; the client is built
     * only after Steve is placed, so it wraps a player already in the overworld.
     */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server.getLevel(Level.OVERWORLD), "Steve");
        server.getPlayerList().placeNewPlayer(player);
        Minecraft client = new Minecraft(server, player);
        FabricLoaderImpl.load();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            // Trimming first means a blank or all-space line splits into one empty word, which the
            // check below skips; for example "   " trims to "" and splits to [""].
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            // Echoes the trimmed command so the output reads as a transcript of what was run.
            System.out.println("> " + line.trim());
            try {
                // A bad command only prints its error and the loop goes on: a missing argument
                // throws ArrayIndexOutOfBoundsException, a non-number throws
                // NumberFormatException, and an unknown entity name throws
                // IllegalArgumentException from find.
                run(words, server, player, client);
            } catch (RuntimeException exception) {
                System.out.println("error: " + exception);
            }
        }
        // Reached only at end of input; no command stops the server.
        server.stopServer();
    }

    /**
     * Arguments are positional after the command word, such as spawn kind name x z, tp dimension x
     * z, click button x y and hurt attacker victim; extra words are ignored except by spawn.
     */
    private static void run(String[] words, MinecraftServer server, ServerPlayer player, Minecraft client) {
        switch (words[0]) {
            case "creative" -> {
                // Each item the tab's listeners add is printed and put in the main hand in turn,
                // so the last one listed is the one left held.
                for (ItemStack stack : CreativeModeTabEvents.open(CreativeModeTabs.TOOLS_AND_UTILITIES)) {
                    System.out.println("tab: " + stack.getHoverName().getString());
                    player.setItemInHand(MAIN_HAND, stack);
                }
            }
            case "spawn" -> {
                // Any sixth word sends the spawn to the nether: "spawn wolf Rex 3 4 x" has six
                // words, and 6 > 5 picks NETHER.
                ServerLevel level = server.getLevel(words.length > 5 ? Level.NETHER : Level.OVERWORLD);
                Entity entity = switch (words[1]) {
                    // "stray" builds the same wolf but skips the taming below, so it has no owner.
                    case "wolf", "stray" -> new Wolf(EntityType.WOLF, level);
                    case "monster" -> new Monster(EntityType.ZOMBIE, level);
                    case "raider" -> new Raider(EntityType.PILLAGER, level);
                    case "animal" -> new Animal(EntityType.COW, level);
                    case "villager" -> new AbstractVillager(EntityType.VILLAGER, level);
                    case "golem" -> new IronGolem(EntityType.IRON_GOLEM, level);
                    default -> throw new IllegalArgumentException("unknown kind " + words[1]);
                };
                if (words[1].equals("wolf")) {
                    ((Wolf) entity).tame(player);
                }
                // This custom name is what find and the tick report go by, so each entity needs a
                // distinct one to be addressed.
                entity.setCustomName(Component.literal(words[2]));
                // Words 3 and 4 are x and z; the height is always Level.GROUND.
                entity.setPos(Double.parseDouble(words[3]), Level.GROUND, Double.parseDouble(words[4]));
                level.addFreshEntity(entity);
            }
            // Any word but "on" turns sneaking off.
            case "sneak" -> player.setShiftKeyDown(words[1].equals("on"));
            case "swap" -> {
                // The main-hand stack is held in a local before it is overwritten, so the two
                // stacks trade places.
                ItemStack mainHand = player.getItemInHand(MAIN_HAND);
                player.setItemInHand(MAIN_HAND, player.getItemInHand(OFF_HAND));
                player.setItemInHand(OFF_HAND, mainHand);
            }
            // Any dimension word other than "nether" means the overworld.
            case "tp" -> player.teleportTo(server.getLevel(words[1].equals("nether") ? Level.NETHER : Level.OVERWORLD),
                    Double.parseDouble(words[2]), Level.GROUND, Double.parseDouble(words[3]));
            case "interact" -> System.out.println("result: " + client.interact(find(server, words[1]), MAIN_HAND));
            // The flag reports whether using the item left a screen open on the client.
            case "use" -> System.out.println("result: " + client.useItem(MAIN_HAND) + ", menu open: " + (client.screen != null));
            case "click" -> {
                // With no screen open the click is skipped and only the flag is printed.
                if (client.screen != null) {
                    GuiGraphicsExtractor graphics = client.click(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                    // Colours print as eight hex digits, alpha first, so 0xFFE6E6E6 prints as
                    // FFE6E6E6.
                    graphics.texts.forEach(text -> System.out.printf("text: %s (%08X)%n", text.text(), text.color()));
                }
                System.out.println("menu open: " + (client.screen != null));
            }
            // Word 1 is the attacker and word 2 the victim; either one not being a LivingEntity
            // throws ClassCastException.
            case "hurt" -> ((LivingEntity) find(server, words[2])).hurtBy((LivingEntity) find(server, words[1]));
            case "kill" -> find(server, words[1]).discard();
            case "tooltip" -> {
                ItemStack stack = player.getItemInHand(MAIN_HAND);
                stack.getTooltipLines().forEach(text -> System.out.println("tooltip: " + text.getString()));
                System.out.println("glint: " + stack.hasFoil());
            }
            case "tick" -> {
                // Ticks the server N times; zero or a negative count ticks nothing but still
                // prints the report.
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    server.tickServer();
                }
                // After ticking, prints each wolf in each level: position to one decimal, its mode
                // or null if none is set, the ordered-to-sit and sitting-pose flags, and its
                // target's name or null.
                for (ServerLevel level : server.getAllLevels()) {
                    for (Entity entity : level.entities) {
                        if (entity instanceof Wolf wolf) {
                            System.out.printf("wolf %s: %s %.1f %.1f mode %s, sit %s/%s, target %s%n", wolf.getName().getString(),
                                    level.dimension().identifier(), wolf.getX(), wolf.getZ(), WolfState.getMode(wolf).orElse(null),
                                    wolf.isOrderedToSit(), wolf.isInSittingPose(), wolf.getTarget() == null ? null : wolf.getTarget().getName().getString());
                        }
                    }
                }
            }
            default -> System.out.println("unknown command " + words[0]);
        }
    }

    /**
     * Searches levels in getAllLevels order and returns the first entity whose name matches, so
     * with duplicate names the earlier one wins; no match throws, which main reports as an error.
     */
    private static Entity find(MinecraftServer server, String name) {
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.entities) {
                if (entity.getName().getString().equals(name)) {
                    return entity;
                }
            }
        }
        throw new IllegalArgumentException("no entity named " + name);
    }
}
