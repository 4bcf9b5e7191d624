// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final List<Component> overlays = new ArrayList<>();
    private final Inventory inventory = new Inventory();
    private boolean shiftKeyDown;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.setCustomName(Component.literal(name));
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return this.inventory.getItem(hand == InteractionHand.MAIN_HAND ? this.inventory.selected : Inventory.SLOT_OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        this.inventory.setItem(hand == InteractionHand.MAIN_HAND ? this.inventory.selected : Inventory.SLOT_OFFHAND, stack);
    }

    public boolean isShiftKeyDown() {
        return this.shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /**
     * Fixed 1.62 whatever the pose; Minecraft lowers eyes when crouching.
     */
    public double getEyeY() {
        return this.getY() + 1.62;
    }

    /**
     * Only records and prints the message; nothing reaches a client.
     */
    public void sendOverlayMessage(Component message) {
        this.overlays.add(message);
        System.out.println("overlay: " + message.getString());
    }
}
