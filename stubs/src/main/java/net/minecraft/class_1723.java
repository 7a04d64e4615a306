// Stand-in for Minecraft's PlayerScreenHandler (class_1723): the player's own inventory screen handler.
package net.minecraft;

/**
 * Has no slots, unlike Minecraft's, which adds the player's inventory slots.
 */
public class class_1723 extends class_1703 {
}
