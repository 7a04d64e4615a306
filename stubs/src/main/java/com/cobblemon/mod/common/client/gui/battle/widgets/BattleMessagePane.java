// Stand-in for Cobblemon's BattleMessagePane: the battle log, a 153x46 list (92 expanded) in a 169x55 frame
// (169x101) at the screen's bottom right. Each queued line becomes a row; the log follows the newest line. The
// small toggle at the frame's right edge expands or collapses it.
package com.cobblemon.mod.common.client.gui.battle.widgets;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;
import com.cobblemon.mod.common.client.battle.ClientBattleMessageQueue;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_350;
import net.minecraft.class_5481;

public class BattleMessagePane extends class_350<BattleMessagePane.BattleMessageLine> {
    public static final int LINE_HEIGHT = 10;
    private static final class_2960 FRAME = class_2960.method_60655("cobblemon", "textures/gui/battle/battle_log.png");
    private static final class_2960 FRAME_EXPANDED = class_2960.method_60655("cobblemon", "textures/gui/battle/battle_log_expanded.png");

    private boolean expanded;
    private float opacity = 1F;

    public BattleMessagePane(ClientBattleMessageQueue messageQueue) {
        super(class_310.method_1551(), 153, 46, 1, LINE_HEIGHT);
        correctSize();
        messageQueue.subscribe(line -> {
            method_25321(new BattleMessageLine(this, line));
            method_25307(method_25331());
        });
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public boolean getExpanded() {
        return expanded;
    }

    private void correctSize() {
        int textBoxHeight = expanded ? 92 : 46;
        method_55444(153, textBoxHeight, getAppropriateX(), getAppropriateY() + 6);
    }

    public int getAppropriateX() {
        return class_310.method_1551().method_22683().method_4486() - (169 + 12);
    }

    public int getAppropriateY() {
        return class_310.method_1551().method_22683().method_4502() - (30 + (expanded ? 101 : 55));
    }

    @Override
    public int method_25322() {
        return 146;
    }

    @Override
    protected int method_25329() {
        return method_46426() + 154;
    }

    @Override
    protected void method_44397(class_332 graphics, int top, int width, int height, int outerColor, int innerColor) {
        int left = method_46426() + 3;
        graphics.method_25294(left, top - 1, left + 146, top + height + 1, 0x40FFFFFF);
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int textBoxHeight = expanded ? 92 : 46;
        // Only the texture, place, size and alpha are given; the other arguments take their defaults.
        GuiUtilsKt.blitk$default(graphics.method_51448(), expanded ? FRAME_EXPANDED : FRAME, method_46426(), getAppropriateY(),
                expanded ? 101 : 55, 169, null, null, null, null, null, null, null, null, opacity, false, 0F,
                64 | 128 | 256 | 512 | 1024 | 2048 | 4096 | 8192 | 32768 | 65536, null);
        graphics.method_44379(method_46426() + 5, method_46427() + 1, method_46426() + 5 + method_25368(), method_46427() + 1 + textBoxHeight);
        super.method_48579(graphics, mouseX, mouseY, partialTick);
        graphics.method_44380();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int toggleOffsetY = expanded ? 92 : 46;
        if (mouseX > method_46426() + 160 && mouseX < method_46426() + 160 + 6
                && mouseY > method_46427() + toggleOffsetY && mouseY < method_46427() + toggleOffsetY + 6) {
            expanded = !expanded;
            correctSize();
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /** One wrapped line of the log; a click selects it. */
    public static class BattleMessageLine extends class_350.class_351<BattleMessageLine> {
        private final BattleMessagePane pane;
        private final class_5481 line;

        public BattleMessageLine(BattleMessagePane pane, class_5481 line) {
            this.pane = pane;
            this.line = line;
        }

        public BattleMessagePane getPane() {
            return pane;
        }

        public class_5481 getLine() {
            return line;
        }

        @Override
        public void method_25343(class_332 graphics, int index, int rowTop, int rowLeft, int rowWidth, int rowHeight, int mouseX,
                int mouseY, boolean isHovered, float partialTick) {
            int alpha = Math.round(pane.opacity * 255) << 24;
            graphics.method_51430(class_310.method_1551().field_1772, line, rowLeft, rowTop, alpha | 0xFFFFFF, true);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            return true;
        }
    }
}
