// Stand-in for Minecraft's WorldAccess (class_1936): what a world offers to world-generation and feature code.
package net.minecraft;

public interface class_1936 {
}
