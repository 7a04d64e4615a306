// Stand-in for Minecraft's NbtCompound (class_2487): a map from keys to typed NBT values; typed getters give 0/""/empty for missing or other-typed keys.
package net.minecraft;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new HashMap<>();

    /** A byte, int, long or string held in a compound (Minecraft's NbtByte, NbtInt, ... in one form). */
    private record Primitive(byte type, Object value) implements class_2520 {
        @Override
        public byte method_10711() {
            return this.type;
        }

        @Override
        public String toString() {
            return this.value instanceof int[] ints ? Arrays.toString(ints) : String.valueOf(this.value);
        }
    }

    @Override
    public byte method_10711() {
        return 10;
    }

    /** getKeys. */
    public Set<String> method_10541() {
        return this.entries.keySet();
    }

    /** getType(key): 0 when missing. */
    public byte method_10540(String key) {
        class_2520 element = this.entries.get(key);
        return element == null ? 0 : element.method_10711();
    }

    /** contains(key). */
    public boolean method_10545(String key) {
        return this.entries.containsKey(key);
    }

    /** contains(key, type): the value has that type id; 99 matches any number. */
    public boolean method_10573(String key, int type) {
        int actual = method_10540(key);
        return actual == type || type == 99 && actual >= 1 && actual <= 6;
    }

    /** copy: a deep copy (nested compounds, lists and int arrays are copied too). */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        for (Map.Entry<String, class_2520> entry : this.entries.entrySet()) {
            copy.entries.put(entry.getKey(), copyOf(entry.getValue()));
        }
        return copy;
    }

    private static class_2520 copyOf(class_2520 element) {
        if (element instanceof class_2487 compound) {
            return compound.method_10553();
        }
        if (element instanceof class_2499 list) {
            class_2499 copy = new class_2499();
            for (class_2520 item : list) {
                copy.add(copyOf(item));
            }
            return copy;
        }
        if (element instanceof Primitive primitive && primitive.value() instanceof int[] ints) {
            return new Primitive(primitive.type(), ints.clone());
        }
        return element;
    }

    /** put: returns the value it replaced. */
    public class_2520 method_10566(String key, class_2520 element) {
        return this.entries.put(key, element);
    }

    /** putByte. */
    public void method_10567(String key, byte value) {
        this.entries.put(key, new Primitive((byte) 1, value));
    }

    /** putInt. */
    public void method_10569(String key, int value) {
        this.entries.put(key, new Primitive((byte) 3, value));
    }

    /** putLong. */
    public void method_10544(String key, long value) {
        this.entries.put(key, new Primitive((byte) 4, value));
    }

    /** putString. */
    public void method_10582(String key, String value) {
        this.entries.put(key, new Primitive((byte) 8, value));
    }

    /** putIntArray. */
    public void method_10539(String key, int[] value) {
        this.entries.put(key, new Primitive((byte) 11, value));
    }

    /** putBoolean: a byte 1 or 0. */
    public void method_10556(String key, boolean value) {
        method_10567(key, (byte) (value ? 1 : 0));
    }

    /** putUuid: an int array of four. */
    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        method_10539(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    private Number number(String key) {
        return method_10573(key, 99) ? (Number) ((Primitive) this.entries.get(key)).value : 0;
    }

    /** getByte. */
    public byte method_10571(String key) {
        return number(key).byteValue();
    }

    /** getInt. */
    public int method_10550(String key) {
        return number(key).intValue();
    }

    /** getLong. */
    public long method_10537(String key) {
        return number(key).longValue();
    }

    /** getBoolean: a non-zero byte. */
    public boolean method_10577(String key) {
        return method_10571(key) != 0;
    }

    /** getString: "" unless a string is stored. */
    public String method_10558(String key) {
        return method_10573(key, 8) ? (String) ((Primitive) this.entries.get(key)).value : "";
    }

    /** getIntArray: empty unless an int array is stored. */
    public int[] method_10561(String key) {
        return method_10573(key, 11) ? (int[]) ((Primitive) this.entries.get(key)).value : new int[0];
    }

    /** containsUuid: an int array of four. */
    public boolean method_25928(String key) {
        return method_10573(key, 11) && method_10561(key).length == 4;
    }

    /** getUuid: throws unless an int array of four is stored. */
    public UUID method_25926(String key) {
        int[] parts = method_10561(key);
        if (parts.length != 4) {
            throw new IllegalArgumentException("Could not read UUID: expected 4 ints, got " + parts.length + " at " + key);
        }
        return new UUID((long) parts[0] << 32 | parts[1] & 0xFFFFFFFFL, (long) parts[2] << 32 | parts[3] & 0xFFFFFFFFL);
    }

    /** getCompound: a new empty compound unless a compound is stored (the stored one is returned, not a copy). */
    public class_2487 method_10562(String key) {
        return method_10573(key, 10) ? (class_2487) this.entries.get(key) : new class_2487();
    }

    /** getList(key, type): the stored list if its elements have that type (or it is empty), else a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (method_10573(key, 9)) {
            class_2499 list = (class_2499) this.entries.get(key);
            if (list.isEmpty() || list.method_10601() == type) {
                return list;
            }
        }
        return new class_2499();
    }

    @Override
    public boolean equals(Object other) {
        // An int array value is compared by reference through the record's own equals, so two
        // compounds holding equal UUID arrays are unequal here, while Minecraft's NbtIntArray
        // compares the contents.
        return this == other || other instanceof class_2487 compound && compound.entries.equals(this.entries);
    }

    @Override
    public int hashCode() {
        return this.entries.hashCode();
    }

    @Override
    public String toString() {
        // Gives Java's map form, such as {count=3, name=x} in no fixed order, not the SNBT text
        // that Minecraft's NbtCompound prints.
        return this.entries.toString();
    }
}
