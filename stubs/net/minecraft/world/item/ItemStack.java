// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.TooltipDisplay;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return this.item;
    }

    /**
     * Only a null item is empty; Minecraft also checks air and count.
     */
    public boolean isEmpty() {
        return this.item == null;
    }

    public boolean is(Item item) {
        return this.item == item;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        // Sees only components set here, not the item's defaults.
        return (T) this.components.getOrDefault(type, fallback);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        this.components.put(type, value);
    }

    public Component getHoverName() {
        return Component.translatable(this.item.getDescriptionId());
    }

    public List<Component> getTooltipLines() {
        List<Component> lines = new ArrayList<>(List.of(this.getHoverName()));
        this.item.appendHoverText(this, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, lines::add, TooltipFlag.NORMAL);
        return lines;
    }

    public boolean hasFoil() {
        return this.item.isFoil(this);
    }
}
