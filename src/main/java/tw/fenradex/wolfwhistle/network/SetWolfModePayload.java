/*
 * Defines the network message that carries a wolf mode number and a main-hand or off-hand flag,
 * identified by the mod's set_mode id and serialized by its codec.
 */
package tw.fenradex.wolfwhistle.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import tw.fenradex.wolfwhistle.WolfWhistleMod;

/** 封包：狼模式切換（模式編號與是否副手） */
public record SetWolfModePayload(int modeId, boolean offHand) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SetWolfModePayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath(WolfWhistleMod.MOD_ID, "set_mode"));

    /**
     * Writes modeId as a variable-length int and then offHand as a boolean; decoding reads them in
     * the same order and rebuilds the record through its constructor, so both sides must keep this
     * field order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetWolfModePayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SetWolfModePayload::modeId,
                    ByteBufCodecs.BOOL, SetWolfModePayload::offHand,
                    SetWolfModePayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
