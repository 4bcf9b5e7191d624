// Stand-in for Minecraft's client.
package net.minecraft.client;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class Minecraft {
    private static Minecraft instance;
    public final Player player;
    public final Level level;
    public Screen screen;

    public Minecraft(MinecraftServer server, Player player) {
        this.player = player;
        this.level = new Level(server, player.level().dimension(), true);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // The size is fixed at 400 by 300, where the game uses the window's scaled size.
            screen.init(this, 400, 300);
        }
    }

    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = this.player.getItemInHand(hand);
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        // Runs use on the client level, then on the player's level, returning only that second
        // result.
        stack.getItem().use(this.level, this.player, hand);
        return stack.getItem().use(this.player.level(), this.player, hand);
    }

    public InteractionResult interact(Entity entity, InteractionHand hand) {
        for (UseEntityCallback listener : UseEntityCallback.EVENT.listeners) {
            InteractionResult result = listener.interact(this.player, this.player.level(), hand, entity, new EntityHitResult(entity));
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        ItemStack stack = this.player.getItemInHand(hand);
        return !stack.isEmpty() && entity instanceof LivingEntity living
                ? stack.getItem().interactLivingEntity(stack, this.player, living, hand) : InteractionResult.PASS;
    }

    public GuiGraphicsExtractor click(int button, int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        this.screen.extractRenderState(graphics, mouseX, mouseY, 0);
        this.screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, button), false);
        return graphics;
    }
}
