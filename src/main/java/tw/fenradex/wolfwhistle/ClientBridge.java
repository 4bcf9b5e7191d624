/*
 * Holds a replaceable hand callback that WhistleItem runs client-side; it does nothing by default.
 */
package tw.fenradex.wolfwhistle;

import java.util.function.Consumer;

import net.minecraft.world.InteractionHand;

public final class ClientBridge {
    public static Consumer<InteractionHand> OPEN_MENU = hand -> {
    };

    private ClientBridge() {
    }
}
