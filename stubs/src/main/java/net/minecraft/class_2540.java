// Stand-in for Minecraft's PacketByteBuf (class_2540): a growable big-endian byte buffer with a read and a write index (netty-free), with Minecraft's VarInt, string, UUID, identifier and enum encodings.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class class_2540 {
    private static final int MAX_IDENTIFIER_LENGTH = 32767;

    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    /** An empty buffer to write to. */
    public class_2540() {
        this.data = new byte[64];
    }

    /** A buffer holding these bytes, ready to be read. */
    public class_2540(byte[] bytes) {
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    public int readableBytes() {
        return this.writerIndex - this.readerIndex;
    }

    public class_2540 writeByte(int value) {
        if (this.writerIndex == this.data.length) {
            this.data = Arrays.copyOf(this.data, this.data.length * 2);
        }
        this.data[this.writerIndex++] = (byte) value;
        return this;
    }

    public class_2540 writeBytes(byte[] bytes) {
        for (byte value : bytes) {
            writeByte(value);
        }
        return this;
    }

    public byte readByte() {
        if (this.readerIndex >= this.writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + this.readerIndex + ") + length(1) exceeds writerIndex(" + this.writerIndex + ")");
        }
        return this.data[this.readerIndex++];
    }

    public class_2540 readBytes(byte[] target) {
        if (target.length > readableBytes()) {
            throw new IndexOutOfBoundsException("readerIndex(" + this.readerIndex + ") + length(" + target.length + ") exceeds writerIndex(" + this.writerIndex + ")");
        }
        System.arraycopy(this.data, this.readerIndex, target, 0, target.length);
        this.readerIndex += target.length;
        return this;
    }

    /** writeInt. */
    public class_2540 method_53002(int value) {
        return writeByte(value >>> 24).writeByte(value >>> 16).writeByte(value >>> 8).writeByte(value);
    }

    public int readInt() {
        return (readByte() & 0xFF) << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | readByte() & 0xFF;
    }

    /** writeLong. */
    public class_2540 method_52974(long value) {
        return method_53002((int) (value >>> 32)).method_53002((int) value);
    }

    public long readLong() {
        return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
    }

    /** writeFloat. */
    public class_2540 method_52941(float value) {
        return method_53002(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    /** writeVarInt: 7 bits a byte, low bits first. */
    public class_2540 method_10804(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        return writeByte(value);
    }

    /** readVarInt: at most 5 bytes. */
    public int method_10816() {
        int value = 0;
        int position = 0;
        byte current;
        do {
            current = readByte();
            value |= (current & 127) << position++ * 7;
            if (position > 5) {
                throw new IllegalStateException("VarInt too big");
            }
        } while ((current & 128) == 128);
        return value;
    }

    /** writeVarLong. */
    public class_2540 method_10791(long value) {
        while ((value & -128L) != 0L) {
            writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        return writeByte((int) value);
    }

    /** readVarLong: at most 10 bytes. */
    public long method_10792() {
        long value = 0L;
        int position = 0;
        byte current;
        do {
            current = readByte();
            value |= (long) (current & 127) << position++ * 7;
            if (position > 10) {
                throw new IllegalStateException("VarLong too big");
            }
        } while ((current & 128) == 128);
        return value;
    }

    /** writeString(text, maxLength): a VarInt byte count, then UTF-8; throws when longer than maxLength characters. */
    public class_2540 method_10788(String text, int maxLength) {
        // Both checks throw IllegalArgumentException here, where Minecraft throws netty's
        // EncoderException with these messages.
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int maxBytes = maxLength * 3;
        if (bytes.length > maxBytes) {
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxBytes + ")");
        }
        return method_10804(bytes.length).writeBytes(bytes);
    }

    /** readString(maxLength): throws when the string is longer than maxLength characters (or its bytes than 3 times that). */
    public String method_10800(int maxLength) {
        // Each failure below throws IllegalStateException, where Minecraft throws netty's
        // DecoderException, so code that catches that type will not see these.
        int maxBytes = maxLength * 3;
        int length = method_10816();
        if (length > maxBytes) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxBytes + ")");
        }
        if (length < 0) {
            throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        }
        if (length > readableBytes()) {
            throw new IllegalStateException("Not enough bytes in buffer, expected " + length + ", but got " + readableBytes());
        }
        byte[] bytes = new byte[length];
        readBytes(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    /** writeUuid: most then least significant bits. */
    public class_2540 method_10797(UUID uuid) {
        return method_52974(uuid.getMostSignificantBits()).method_52974(uuid.getLeastSignificantBits());
    }

    /** readUuid. */
    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    /** writeIdentifier: as its "ns:path" string. */
    public class_2540 method_10812(class_2960 id) {
        return method_10788(id.toString(), MAX_IDENTIFIER_LENGTH);
    }

    /** readIdentifier: throws on an invalid identifier. */
    public class_2960 method_10810() {
        return class_2960.method_60654(method_10800(MAX_IDENTIFIER_LENGTH));
    }

    /** writeEnumConstant: its ordinal as a VarInt. */
    public class_2540 method_10817(Enum<?> value) {
        return method_10804(value.ordinal());
    }

    /** readEnumConstant. */
    public <T extends Enum<T>> T method_10818(Class<T> type) {
        return type.getEnumConstants()[method_10816()];
    }
}
