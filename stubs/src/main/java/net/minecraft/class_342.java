// Stand-in for Minecraft's TextFieldWidget (class_342): a one-line text box. Clicking inside focuses it;
// while focused, typed characters are added at the end, Backspace deletes the last one, and every change of the
// text reaches the changed listener.
package net.minecraft;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    /** getText */
    public String method_1882() {
        return text;
    }

    /** setText: cut to the maximum length. */
    public void method_1852(String text) {
        String value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (!value.equals(this.text)) {
            this.text = value;
            if (changedListener != null) {
                changedListener.accept(value);
            }
        }
    }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        // The current text is not cut to the new limit here, unlike Minecraft, which shortens it
        // at once.
        this.maxLength = maxLength;
    }

    /** setChangedListener */
    public void method_1863(Consumer<String> listener) {
        this.changedListener = listener;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        boolean inside = method_25405(mouseX, mouseY);
        method_25365(inside);
        return inside;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || !field_22763 || Character.isISOControl(chr)) {
            return false;
        }
        // Characters always go at the end because this stub has no cursor or selection, unlike
        // Minecraft's field, which inserts at the cursor.
        method_1852(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370() || !field_22763) {
            return false;
        }
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!text.isEmpty()) {
                method_1852(text.substring(0, text.length() - 1));
            }
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0xFF000000);
        context.method_51433(textRenderer, text, method_46426() + 4, method_46427() + (field_22759 - 8) / 2, 0xE0E0E0, true);
    }
}
