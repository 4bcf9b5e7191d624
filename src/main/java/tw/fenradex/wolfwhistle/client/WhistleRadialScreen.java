/*
 * Shows a ring menu over the game for choosing the wolf mode of the whistle in the given hand.
 * Each frame works out the hovered sector from the mouse offset and draws the ring as a grid of
 * 5-pixel tiles, bright for the hovered mode and dimmed otherwise, along with labels, the bound
 * wolf's name and a description. Sector 0 is centered straight up and the rest follow clockwise. A
 * left click on a sector sends SetWolfModePayload with the mode id and an off-hand flag, then
 * closes; a right click just closes.
 */
package tw.fenradex.wolfwhistle.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import tw.fenradex.wolfwhistle.WhistleItem;
import tw.fenradex.wolfwhistle.WolfMode;
import tw.fenradex.wolfwhistle.network.SetWolfModePayload;

public class WhistleRadialScreen extends Screen {
    private static final int INNER_RADIUS = 28;
    private static final int OUTER_RADIUS = 108;
    private static final int TILE_SIZE = 5;
    /**
     * Equal angular share of the full circle for each mode.
     */
    private static final double SECTOR_SIZE = Math.PI * 2.0 / WolfMode.values().length;

    private final InteractionHand hand;
    /**
     * Hovered sector index, or -1 outside the ring; updated while drawing and read by
     * mouseClicked.
     */
    private int selected = -1;

    public WhistleRadialScreen(InteractionHand hand) {
        super(Component.translatable("screen.wolf_whistle.title"));
        this.hand = hand;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Translucent black wash over the whole screen.
        graphics.fill(0, 0, this.width, this.height, 0x78000000);

        int centerX = this.width / 2;
        int centerY = this.height / 2;
        double dx = mouseX - centerX;
        double dy = mouseY - centerY;
        this.selected = this.sectorAt(dx, dy);

        // Each tile is tested at its center; fill stops one pixel short, leaving a 1-pixel gap
        // between tiles.
        for (int y = -OUTER_RADIUS; y < OUTER_RADIUS; y += TILE_SIZE) {
            for (int x = -OUTER_RADIUS; x < OUTER_RADIUS; x += TILE_SIZE) {
                double sampleX = x + TILE_SIZE / 2.0;
                double sampleY = y + TILE_SIZE / 2.0;
                double r = Math.sqrt(sampleX * sampleX + sampleY * sampleY);
                if (r < INNER_RADIUS || r > OUTER_RADIUS) {
                    continue;
                }

                int sector = this.sectorAt(sampleX, sampleY);
                // Tiles within about 0.035 radians of a sector edge are skipped, leaving visible
                // separators.
                if (sector < 0 || this.nearBoundary(sampleX, sampleY)) {
                    continue;
                }

                WolfMode mode = WolfMode.values()[sector];
                int color = sector == this.selected ? mode.color() : this.dim(mode.color());
                graphics.fill(
                    centerX + x,
                    centerY + y,
                    centerX + x + TILE_SIZE - 1,
                    centerY + y + TILE_SIZE - 1,
                    color);
            }
        }

        graphics.centeredText(this.font, this.title, centerX, centerY - 5, 0xFFFFFFFF);
        // With no player, the name falls back to "?".
        ItemStack stack = this.minecraft.player == null ? ItemStack.EMPTY
            : this.minecraft.player.getItemInHand(this.hand);
        Component wolfName = Component.literal(WhistleItem.getBoundWolfName(stack).orElse("?"));
        graphics.centeredText(this.font, wolfName, centerX, centerY + 8, 0xFFB9D8FF);

        for (WolfMode mode : WolfMode.values()) {
            // Same orientation as sectorAt, 0 up and clockwise; radius 70 sits between the inner
            // 28 and outer 108.
            double angle = mode.id() * SECTOR_SIZE;
            int labelX = centerX + (int) Math.round(Math.sin(angle) * 70.0);
            int labelY = centerY - (int) Math.round(Math.cos(angle) * 70.0) - 4;
            graphics.centeredText(
                this.font,
                Component.translatable(mode.translationKey()),
                labelX,
                labelY,
                mode.id() == this.selected ? 0xFFFFFFFF : 0xFFE6E6E6);
        }

        // Description and click hint go below the ring, only while a sector is hovered.
        if (this.selected >= 0) {
            WolfMode mode = WolfMode.values()[this.selected];
            graphics.centeredText(
                this.font,
                Component.translatable(mode.descriptionKey()),
                centerX,
                centerY + OUTER_RADIUS + 16,
                0xFFFFFFFF);
            graphics.centeredText(
                this.font,
                Component.translatable("screen.wolf_whistle.left_click"),
                centerX,
                centerY + OUTER_RADIUS + 30,
                0xFFBDBDBD);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 0 && this.selected >= 0) {
            WolfMode mode = WolfMode.values()[this.selected];
            // The boolean tells the receiver which hand holds the whistle.
            ClientPlayNetworking.send(new SetWolfModePayload(mode.id(), this.hand == InteractionHand.OFF_HAND));
            this.onClose();
            return true;
        }
        if (event.button() == 1) {
            this.onClose();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the menu.
        return false;
    }

    @Override
    public boolean isInGameUi() {
        return true;
    }

    private int sectorAt(double x, double y) {
        double r = Math.sqrt(x * x + y * y);
        if (r < INNER_RADIUS || r > OUTER_RADIUS) {
            return -1;
        }
        // Adding a quarter turn makes straight up zero. Example: (0, -50) gives atan2 of -π/2,
        // plus π/2 is 0, so it falls in sector 0.
        double angle = Math.atan2(y, x) + Math.PI / 2.0;
        if (angle < 0.0) {
            angle += Math.PI * 2.0;
        }
        // The half-sector shift centers each sector on its angle; the modulo folds the left half
        // of the top sector, which floors to the count, back to 0.
        return (int) Math.floor((angle + SECTOR_SIZE / 2.0) / SECTOR_SIZE) % WolfMode.values().length;
    }

    private boolean nearBoundary(double x, double y) {
        double angle = Math.atan2(y, x) + Math.PI / 2.0;
        if (angle < 0.0) {
            angle += Math.PI * 2.0;
        }
        // Position inside the shifted sector; values near 0 or a full sector lie on an edge.
        double centered = (angle + SECTOR_SIZE / 2.0) % SECTOR_SIZE;
        return centered < 0.035 || centered > SECTOR_SIZE - 0.035;
    }

    /**
     * Example: 0xFF8040 becomes red 132, green 66 and blue 33 after scaling by 0.52 and
     * truncating, giving 0xDB844221.
     */
    private int dim(int color) {
        int red = color >> 16 & 0xFF;
        int green = color >> 8 & 0xFF;
        int blue = color & 0xFF;
        red = (int) (red * 0.52);
        green = (int) (green * 0.52);
        blue = (int) (blue * 0.52);
        return 0xDB000000 | red << 16 | green << 8 | blue;
    }
}
