// Stand-in for Minecraft's VertexFormats (class_290): the vertex formats used here.
package net.minecraft;

public final class class_290 {
    /** POSITION_COLOR_TEXTURE_OVERLAY_LIGHT_NORMAL (entities and items) */
    public static final class_293 field_1580 = new class_293("new_entity");

    private class_290() {
    }
}
