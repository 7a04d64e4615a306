// Stand-in for Minecraft's Selectable (class_6379): a screen child that narration and keyboard navigation can
// select; no member is called.
package net.minecraft;

public interface class_6379 {
}
