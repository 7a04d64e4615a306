// Stand-in for Cobblemon's FilterWidget: the PC's search box, a text field with the filter icon drawn at its left;
// every change of its text goes to the update callback.
package com.cobblemon.mod.common.client.gui.pc;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;

public class FilterWidget extends class_342 {
    public static final int WIDTH = 74;
    public static final int HEIGHT = 11;
    private static final class_2960 iconFilterResource = class_2960.method_60655("cobblemon", "textures/gui/pc/pc_icon_filter.png");

    public FilterWidget(int x, int y, Consumer<String> update) {
        super(class_310.method_1551().field_1772, x, y, WIDTH, HEIGHT, class_2561.method_43470("Search"));
        method_1863(update);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25290(iconFilterResource, method_46426() + 1, method_46427() + 1, 0.0F, 0.0F, 9, 9, 9, 9);
        context.method_51433(class_310.method_1551().field_1772, method_1882(), method_46426() + 12, method_46427() + 2, 0xFFFFFF, false);
    }
}
