// Stand-in for Minecraft's HoverEvent (class_2568): what a chat component shows on hover (here: text).
package net.minecraft;

import java.util.Objects;

/**
 * Action has only SHOW_TEXT here, unlike Minecraft's, which also has SHOW_ITEM and SHOW_ENTITY.
 */
public final class class_2568 {
    private final class_5247<?> action;
    private final Object contents;

    public <T> class_2568(class_5247<T> action, T contents) {
        this.action = action;
        this.contents = contents;
    }

    /** getAction. */
    public class_5247<?> method_10892() {
        return this.action;
    }

    /** getValue: the contents when the action matches, else null. */
    @SuppressWarnings("unchecked")
    public <T> T method_10891(class_5247<T> action) {
        return this.action == action ? (T) this.contents : null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2568 event && event.action == this.action && Objects.equals(event.contents, this.contents);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.action, this.contents);
    }

    /** HoverEvent.Action. */
    public static final class class_5247<T> {
        /** SHOW_TEXT. */
        public static final class_5247<class_2561> field_24342 = new class_5247<>("show_text");

        private final String name;

        private class_5247(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "<action " + this.name + ">";
        }
    }
}
