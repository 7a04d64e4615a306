// Stand-in for Minecraft's RenderTickCounter (class_9779): how far the current frame is between two ticks.
package net.minecraft;

public interface class_9779 {
    /** getTickDelta(ignoreFreeze): 0 to 1. */
    float method_60637(boolean ignoreFreeze);

    /** getLastFrameDuration: the last frame's length in ticks. */
    default float method_60638() {
        return method_60637(true);
    }
}
