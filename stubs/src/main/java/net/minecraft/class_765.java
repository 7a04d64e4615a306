// Stand-in for Minecraft's LightmapTextureManager (class_765): packs block and sky light.
package net.minecraft;

public final class class_765 {
    private class_765() {
    }

    /** pack(block, sky) */
    public static int method_23687(int block, int sky) {
        return block << 4 | sky << 20;
    }
}
