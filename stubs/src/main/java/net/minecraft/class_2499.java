// Stand-in for Minecraft's NbtList (class_2499): a list of NBT values that all have one type.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * toString comes from AbstractList and gives [a, b] from the elements' own strings, not
 * Minecraft's SNBT.
 */
public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();
    private byte type;

    @Override
    public byte method_10711() {
        return 9;
    }

    /** getHeldType: the type of the elements, 0 while empty. */
    public int method_10601() {
        return this.type;
    }

    /** getCompound(index): the compound at index, else a new empty compound. */
    public class_2487 method_10602(int index) {
        if (index >= 0 && index < this.values.size() && this.values.get(index) instanceof class_2487 compound) {
            return compound;
        }
        return new class_2487();
    }

    @Override
    public class_2520 get(int index) {
        return this.values.get(index);
    }

    @Override
    public int size() {
        return this.values.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        checkType(element);
        return this.values.set(index, element);
    }

    @Override
    public void add(int index, class_2520 element) {
        checkType(element);
        this.values.add(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 removed = this.values.remove(index);
        if (this.values.isEmpty()) {
            this.type = 0;
        }
        return removed;
    }

    private void checkType(class_2520 element) {
        if (this.type == 0) {
            this.type = element.method_10711();
        } else if (this.type != element.method_10711()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.method_10711() + " to list of " + this.type);
        }
    }
}
