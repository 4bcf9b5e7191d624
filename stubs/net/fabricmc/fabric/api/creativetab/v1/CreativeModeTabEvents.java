// Stand-in for Fabric API's CreativeModeTabEvents.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class CreativeModeTabEvents {
    private static final Map<Identifier, Event<Consumer<Consumer<ItemStack>>>> EVENTS = new HashMap<>();

    public static Event<Consumer<Consumer<ItemStack>>> modifyOutputEvent(Identifier tab) {
        return EVENTS.computeIfAbsent(tab, key -> new Event<>());
    }

    /**
     * Fabric API has no open; this runs the tab's listeners into a new list.
     */
    public static List<ItemStack> open(Identifier tab) {
        List<ItemStack> items = new ArrayList<>();
        modifyOutputEvent(tab).listeners.forEach(listener -> listener.accept(items::add));
        return items;
    }
}
