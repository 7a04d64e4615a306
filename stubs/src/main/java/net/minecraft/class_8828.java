// Stand-in for Minecraft's PlainTextContent (class_8828): literal text.
package net.minecraft;

public record class_8828(String comp_737) implements class_7417 {
    /** EMPTY. */
    public static final class_8828 EMPTY = new class_8828("");

    @Override
    public String asString() {
        return this.comp_737;
    }
}
