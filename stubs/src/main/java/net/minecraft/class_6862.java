// Stand-in for Minecraft's TagKey (class_6862): the id of a tag of registry values.
package net.minecraft;

/**
 * Holds only the id, unlike TagKey, which also holds and compares its registry.
 */
public record class_6862<T>(class_2960 comp_327) {
}
