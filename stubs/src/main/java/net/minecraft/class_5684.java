// Stand-in for Minecraft's ClientTooltipComponent (class_5684): one tooltip line, kept as the text it shows.
package net.minecraft;

public interface class_5684 {
    /** create from an ordered text line. */
    static class_5684 method_32662(class_5481 text) {
        return text::getString;
    }

    String getString();
}
