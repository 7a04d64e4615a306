// Stand-in for Minecraft's Structure (class_3195): only named as the type of structure tags here.
package net.minecraft;

public abstract class class_3195 {
}
