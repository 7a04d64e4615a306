// Stand-in for Minecraft's AbstractSelectionList (class_350): a scrolling list of equal-height entries with one
// selected entry. Rows start 4 below the list's top, minus the scroll; only rows inside the list are drawn.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_339 {
    /** minecraft */
    protected final class_310 field_22740;
    /** itemHeight */
    protected final int field_22741;
    private final List<E> children = new Entries();
    private double scrollAmount;
    private E selected;
    private E hovered;

    public class_350(class_310 minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.field_22740 = minecraft;
        this.field_22741 = itemHeight;
    }

    /** children: adding or removing here binds or drops the entry. */
    public List<E> method_25396() {
        return children;
    }

    /** clearEntries */
    protected void method_25339() {
        children.clear();
        selected = null;
    }

    /** addEntry */
    protected int method_25321(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    /** getItemCount */
    protected int method_25340() {
        return children.size();
    }

    /** getSelected */
    public E method_25334() {
        return selected;
    }

    /** setSelected */
    public void method_25313(E entry) {
        selected = entry;
    }

    /** getRowWidth */
    public int method_25322() {
        return 220;
    }

    /** getRowLeft */
    public int method_25342() {
        return method_46426() + field_22758 / 2 - method_25322() / 2 + 2;
    }

    /** getRowTop */
    protected int method_25337(int index) {
        return method_46427() + 4 - (int) scrollAmount + index * field_22741;
    }

    /** getScrollbarPosition */
    protected int method_25329() {
        return method_46426() + field_22758 / 2 + 124;
    }

    /** getScrollAmount */
    public double method_25341() {
        return scrollAmount;
    }

    /** setScrollAmount: kept within 0 and the largest scroll. */
    public void method_25307(double amount) {
        // This stub has no wheel handler, so the list scrolls only through this method, unlike
        // Minecraft, where each wheel notch also moves it by half a row.
        scrollAmount = Math.max(0, Math.min(amount, method_25331()));
    }

    /** getMaxScroll */
    public int method_25331() {
        return Math.max(0, children.size() * field_22741 + 4 - (field_22759 - 4));
    }

    /** getEntryAtPosition: the entry whose row holds the point, null outside rows. */
    protected E method_25308(double x, double y) {
        int rowLeft = method_46426() + field_22758 / 2 - method_25322() / 2;
        int rowRight = rowLeft + method_25322();
        int offset = (int) Math.floor(y - method_46427()) - 4 + (int) scrollAmount;
        int index = offset < 0 ? -1 : offset / field_22741;
        return x >= rowLeft && x <= rowRight && index >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        hovered = method_25405(mouseX, mouseY) ? method_25308(mouseX, mouseY) : null;
        // Only the entries and the selection box are drawn, with no clipping to the list, unlike
        // Minecraft, which also draws a background, separators and a scrollbar.
        for (int index = 0; index < children.size(); index++) {
            int top = method_25337(index);
            if (top + field_22741 >= method_46427() && top <= method_46427() + field_22759) {
                E entry = children.get(index);
                if (entry == selected) {
                    // The outer colour is always grey here, unlike Minecraft, which uses white
                    // when the list is focused.
                    method_44397(graphics, top, method_25322(), field_22741 - 4, 0xFF808080, 0xFF000000);
                }
                entry.method_25343(graphics, index, top, method_25342(), method_25322(), field_22741 - 4, mouseX, mouseY, entry == hovered, delta);
            }
        }
    }

    /** renderSelection */
    protected void method_44397(class_332 graphics, int top, int width, int height, int outerColor, int innerColor) {
        int left = method_46426() + (field_22758 - width) / 2;
        graphics.method_25294(left, top - 2, left + width, top + height + 2, outerColor);
        graphics.method_25294(left + 1, top - 1, left + width - 1, top + height + 1, innerColor);
    }

    /** mouseClicked: the entry under the pointer takes the click and becomes selected when it handles it. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!method_25405(mouseX, mouseY)) {
            return false;
        }
        E entry = method_25308(mouseX, mouseY);
        if (entry != null && entry.method_25402(mouseX, mouseY, button)) {
            method_25313(entry);
            return true;
        }
        return false;
    }

    /** Entry (class_351): one row of the list. */
    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        /** list */
        protected class_350<E> field_22752;
        private boolean focused;

        /** render */
        public abstract void method_25343(class_332 graphics, int index, int top, int left, int width, int height, int mouseX,
                int mouseY, boolean hovering, float partialTick);

        @Override
        public boolean method_25405(double mouseX, double mouseY) {
            return field_22752 != null && field_22752.method_25308(mouseX, mouseY) == this;
        }

        @Override
        public void method_25365(boolean focused) {
            this.focused = focused;
        }

        @Override
        public boolean method_25370() {
            return focused;
        }
    }

    private final class Entries extends AbstractList<E> {
        private final List<E> entries = new ArrayList<>();

        @Override
        public E get(int index) {
            return entries.get(index);
        }

        @Override
        public int size() {
            return entries.size();
        }

        @Override
        public void add(int index, E entry) {
            entries.add(index, entry);
            entry.field_22752 = class_350.this;
        }

        @Override
        public E set(int index, E entry) {
            entry.field_22752 = class_350.this;
            return entries.set(index, entry);
        }

        @Override
        public E remove(int index) {
            E removed = entries.remove(index);
            if (removed == selected) {
                selected = null;
            }
            return removed;
        }
    }
}
