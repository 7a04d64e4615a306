// Stand-in for Minecraft's RegistryWrapper (class_7225); WrapperLookup (class_7874) is only passed along here.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
