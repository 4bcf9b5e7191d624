// Stand-in for Minecraft's RegistryFriendlyByteBuf.
package net.minecraft.network;

import java.util.ArrayDeque;

public class RegistryFriendlyByteBuf {
    private final ArrayDeque<Byte> bytes = new ArrayDeque<>();

    public void writeByte(int value) {
        this.bytes.add((byte) value);
    }

    /**
     * An empty read throws NoSuchElementException, not Netty's IndexOutOfBoundsException.
     */
    public byte readByte() {
        return this.bytes.remove();
    }
}
