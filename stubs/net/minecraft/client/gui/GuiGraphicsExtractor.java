// Stand-in for Minecraft's GuiGraphicsExtractor.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<int[]> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();

    /**
     * Records the rectangle instead of drawing it.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        this.fills.add(new int[] {x1, y1, x2, y2, color});
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        this.texts.add(new Text(text.getString(), x, y, color));
    }

    public record Text(String text, int x, int y, int color) {
    }
}
