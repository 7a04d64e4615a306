// Stand-in for Minecraft's TextContent (class_7417): the own part of a text component, without style or siblings.
package net.minecraft;

public interface class_7417 {
    /** The plain text this content shows now (the stand-in's form of visiting it). */
    String asString();
}
