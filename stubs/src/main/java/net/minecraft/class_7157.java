// Stand-in for Minecraft's CommandRegistryAccess (class_7157): handed to command registration, not read here.
package net.minecraft;

public interface class_7157 {
}
