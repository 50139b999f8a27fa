// Stand-in for Minecraft's RegistryFriendlyByteBuf: bytes written by one side and read by the other.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class RegistryFriendlyByteBuf {

    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] bytes;
    private int readIndex;

    public void writeBoolean(boolean value) { written.write(value ? 1 : 0); }

    public boolean readBoolean() {
        // The written bytes are copied on the first read, so a write after that is never read
        // back, unlike a Netty buffer.
        if (bytes == null) bytes = written.toByteArray();
        if (readIndex >= bytes.length) throw new IndexOutOfBoundsException("No bytes left to read");
        return bytes[readIndex++] != 0;
    }
}
