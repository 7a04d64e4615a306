// Stand-in for Minecraft's RegistryEntryList (class_6885): the values of a tag; class_6888 (Named) is a bound tag.
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public interface class_6885<T> extends Iterable<T> {
    final class class_6888<T> implements class_6885<T> {
        private final List<T> values;

        public class_6888(List<T> values) {
            this.values = List.copyOf(values);
        }

        @Override
        public Iterator<T> iterator() {
            return values.iterator();
        }
    }
}
