// Stand-in for Cobblemon's IconButton: a textured PC button named by its label (its message). Its size is
// getButtonWidth/getButtonHeight; "highlighted" marks it as switched on.
package com.cobblemon.mod.common.client.gui.pc;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class IconButton extends class_4185 {
    private final int buttonWidth;
    private final int buttonHeight;
    private final class_2960 resource;
    private boolean highlighted;

    public IconButton(int x, int y, int buttonWidth, int buttonHeight, class_2960 resource, String label, class_4241 onPress) {
        super(x, y, buttonWidth, buttonHeight, class_2561.method_43470(label), onPress, field_40754);
        this.buttonWidth = buttonWidth;
        this.buttonHeight = buttonHeight;
        this.resource = resource;
    }

    public int getButtonWidth() {
        return buttonWidth;
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    public boolean getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public class_2960 getResource() {
        return resource;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25290(resource, method_46426(), method_46427(), 0.0F, highlighted || method_25367() ? buttonHeight : 0.0F,
                buttonWidth, buttonHeight, buttonWidth, buttonHeight * 2);
    }
}
