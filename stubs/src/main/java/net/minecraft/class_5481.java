// Stand-in for Minecraft's OrderedText (class_5481): a line of text ready to draw, kept here as the string it shows.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    String getString();
}
