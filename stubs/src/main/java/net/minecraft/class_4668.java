// Stand-in for Minecraft's RenderPhase (class_4668): one piece of render state; setting it up runs its setup.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Supplier;

public abstract class class_4668 {
    protected final String field_21363;
    private final Runnable setupState;

    protected class_4668(String name, Runnable setupState) {
        this.field_21363 = name;
        this.setupState = setupState;
    }

    /** startDrawing */
    public void method_23516() {
        this.setupState.run();
    }

    /** ShaderProgram phase (class_5942): sets its shader. */
    public static class class_5942 extends class_4668 {
        public class_5942(Supplier<class_5944> shader) {
            super("shader", () -> RenderSystem.setShader(shader));
        }
    }
}
