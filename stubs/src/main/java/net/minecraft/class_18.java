// Stand-in for Minecraft's PersistentState (class_18): world saved data that writes itself to NBT and keeps a
// dirty flag; class_8645 (Type) says how to create it fresh and how to load it from NBT.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    /** markDirty */
    public void method_80() {
        method_78(true);
    }

    /** setDirty */
    public void method_78(boolean dirty) {
        this.dirty = dirty;
    }

    /** isDirty */
    public boolean method_79() {
        return dirty;
    }

    public record class_8645<T extends class_18>(Supplier<T> constructor,
                                                  BiFunction<class_2487, class_7225.class_7874, T> deserializer,
                                                  class_4284 type) {
    }
}
