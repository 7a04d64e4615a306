// Stand-in for Minecraft's Text (class_2561): a content (literal or translatable) with a style and sibling texts; getString() joins them.
package net.minecraft;

import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;

public interface class_2561 extends Message {
    /** getStyle. */
    class_2583 method_10866();

    /** getContent. */
    class_7417 method_10851();

    /** getSiblings. */
    List<class_2561> method_10855();

    /** The content's text followed by each sibling's, translations resolved. */
    @Override
    default String getString() {
        StringBuilder out = new StringBuilder(method_10851().asString());
        for (class_2561 sibling : method_10855()) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /** copy: same content and style, a new list of the same siblings. */
    default class_5250 method_27661() {
        return new class_5250(method_10851(), new ArrayList<>(method_10855()), method_10866());
    }

    /** asOrderedText. */
    default class_5481 method_30937() {
        String text = getString();
        return () -> text;
    }

    /** literal. */
    static class_5250 method_43470(String text) {
        return class_5250.method_43477(new class_8828(text));
    }

    /** translatable. */
    static class_5250 method_43471(String key) {
        return class_5250.method_43477(new class_2588(key, null, new Object[0]));
    }

    /** translatable with arguments. */
    static class_5250 method_43469(String key, Object... args) {
        return class_5250.method_43477(new class_2588(key, null, args));
    }

    /** translatableWithFallback: shows the fallback instead of the key when the key is missing. */
    static class_5250 method_48321(String key, String fallback) {
        return class_5250.method_43477(new class_2588(key, fallback, new Object[0]));
    }

    /** empty. */
    static class_5250 method_43473() {
        return class_5250.method_43477(class_8828.EMPTY);
    }
}
