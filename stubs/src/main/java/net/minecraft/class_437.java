// Stand-in for Minecraft's Screen (class_437): a GUI screen.
package net.minecraft;

public class class_437 {
}
