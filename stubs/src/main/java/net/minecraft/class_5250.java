// Stand-in for Minecraft's MutableText (class_5250): the text component that is built up in place (append, style).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

/**
 * Each setter and append changes this object and returns it, so calls chain, and method_10855
 * hands out the live sibling list rather than a copy.
 */
public class class_5250 implements class_2561 {
    private final class_7417 content;
    private final List<class_2561> siblings;
    private class_2583 style;

    class_5250(class_7417 content, List<class_2561> siblings, class_2583 style) {
        this.content = content;
        this.siblings = siblings;
        this.style = style;
    }

    /** of(content). */
    public static class_5250 method_43477(class_7417 content) {
        return new class_5250(content, new ArrayList<>(), class_2583.field_24360);
    }

    @Override
    public class_7417 method_10851() {
        return this.content;
    }

    @Override
    public List<class_2561> method_10855() {
        return this.siblings;
    }

    @Override
    public class_2583 method_10866() {
        return this.style;
    }

    /** setStyle. */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** append. */
    public class_5250 method_10852(class_2561 text) {
        this.siblings.add(text);
        return this;
    }

    /** styled. */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        return method_10862(styleUpdater.apply(this.style));
    }

    /** fillStyle: the given style's values win, this text's own fill the rest. */
    public class_5250 method_27696(class_2583 styleOverride) {
        return method_10862(styleOverride.method_27702(this.style));
    }

    /** formatted(Formatting...). */
    public class_5250 method_27695(class_124... formattings) {
        return method_10862(this.style.method_27705(formattings));
    }

    /** formatted(Formatting). */
    public class_5250 method_27692(class_124 formatting) {
        return method_10862(this.style.method_10977(formatting));
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_5250 text && this.content.equals(text.content)
                && this.style.equals(text.style) && this.siblings.equals(text.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.content, this.style, this.siblings);
    }
}
