// Stand-in for Minecraft's LifecycledResourceManager (class_6860): the resources of a (re)load; the stand-in holds none.
package net.minecraft;

public interface class_6860 {
}
