/*
 * Client entrypoint that sets ClientBridge.OPEN_MENU so that opening the menu for a hand shows a
 * WhistleRadialScreen for that hand.
 */
package tw.fenradex.wolfwhistle.client;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

import tw.fenradex.wolfwhistle.ClientBridge;

public class WolfWhistleClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientBridge.OPEN_MENU = hand -> Minecraft.getInstance().setScreenAndShow(new WhistleRadialScreen(hand));
    }
}
