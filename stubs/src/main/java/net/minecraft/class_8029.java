// Stand-in for Minecraft's ScreenPosition (class_8029).
package net.minecraft;

public record class_8029(int comp_1193, int comp_1194) {
}
