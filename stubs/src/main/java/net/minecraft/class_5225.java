// Stand-in for Minecraft's TextHandler (class_5225): measures text in the fixed-width font stand-in.
package net.minecraft;

public class class_5225 {
    /** getStyleAt(OrderedText, x): the style of the character under x, null past either end. */
    public class_2583 method_30876(class_5481 text, int x) {
        int index = x / class_327.CHAR_WIDTH;
        if (x < 0 || index >= text.getString().length()) {
            return null;
        }
        return text instanceof class_327.StyledLine line ? line.styleAt(index) : class_2583.field_24360;
    }
}
