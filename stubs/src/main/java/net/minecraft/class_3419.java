// Stand-in for Minecraft's SoundCategory (class_3419).
package net.minecraft;

/**
 * Only four of Minecraft's categories exist here.
 */
public enum class_3419 {
    /** MASTER */
    field_15250,
    /** BLOCKS */
    field_15245,
    /** NEUTRAL */
    field_15254,
    /** PLAYERS */
    field_15248
}
