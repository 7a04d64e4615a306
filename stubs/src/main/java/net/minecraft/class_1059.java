// Stand-in for Minecraft's SpriteAtlasTexture (class_1059): the ids of the texture atlases.
package net.minecraft;

public final class class_1059 {
    /** BLOCK_ATLAS_TEXTURE */
    public static final class_2960 field_5275 = class_2960.method_60655("minecraft", "textures/atlas/blocks.png");

    private class_1059() {
    }
}
