// Stand-in for Minecraft's PersistentStateManager (class_26): saved data by name, kept in memory. method_125 (save)
// writes every dirty state to NBT as the game would write data/<name>.dat; a later getOrCreate of a name that is
// not loaded reads that NBT back through the type's deserializer.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> saved = new HashMap<>();
    private final class_7225.class_7874 registries;

    public class_26(class_7225.class_7874 registries) {
        this.registries = registries;
    }

    /** getOrCreate */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            class_2487 nbt = saved.get(id);
            state = nbt == null ? type.constructor().get() : type.deserializer().apply(nbt.method_10562("data"), registries);
            loaded.put(id, state);
        }
        return (T) state;
    }

    /** save: writes each dirty state as {data: ...} and clears its dirty flag. */
    public void method_125() {
        for (Map.Entry<String, class_18> entry : loaded.entrySet()) {
            if (entry.getValue().method_79()) {
                // Minecraft's file also records a DataVersion beside data; here only data is
                // written.
                class_2487 file = new class_2487();
                file.method_10566("data", entry.getValue().method_75(new class_2487(), registries));
                saved.put(entry.getKey(), file);
                entry.getValue().method_78(false);
            }
        }
    }

    /** Drops the loaded states, as a restart does; saved NBT stays and is read again on the next lookup. */
    public void unloadAll() {
        loaded.clear();
    }

    /** The saved NBT of one name ({data: ...}), or null if it was never saved. */
    public class_2487 savedNbt(String id) {
        return saved.get(id);
    }
}
