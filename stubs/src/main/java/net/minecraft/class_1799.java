// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and an optional custom name.
package net.minecraft;

public final class class_1799 {
    /** EMPTY. */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private class_2561 customName;
    private final class_9323 components = new class_9323();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** getItem: air for the empty stack. */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** isEmpty. */
    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    /** getCount. */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** setCount. */
    public void method_7939(int count) {
        this.count = count;
    }

    /** getHoverName: the custom name, else the item's name. */
    public class_2561 method_7964() {
        return customName != null ? customName : method_7909().method_7848();
    }

    /** Sets the custom name (the CUSTOM_NAME component). */
    public class_1799 withCustomName(class_2561 name) {
        this.customName = name;
        return this;
    }

    /** copy. */
    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count).withCustomName(customName);
        copy.components.copyFrom(components);
        return copy;
    }

    /** copyWithCount. */
    public class_1799 method_46651(int count) {
        class_1799 copy = method_7972();
        if (!copy.method_7960()) {
            copy.method_7939(count);
        }
        return copy;
    }

    /** getComponents: the stack's data components (the custom name is kept apart). */
    public class_9323 method_57353() {
        return components;
    }

    /** get: the component's value, null when the stack has none. */
    public <T> T method_57824(class_9331<? extends T> type) {
        return components.method_58694(type);
    }

    /** set: sets the component's value. */
    public <T> class_1799 method_57379(class_9331<T> type, T value) {
        components.set(type, value);
        return this;
    }

    @Override
    public String toString() {
        return method_7947() + " " + class_7923.field_41178.method_10221(method_7909());
    }

    /** split: takes up to amount items off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 split = method_7972();
        split.method_7939(taken);
        method_7934(taken);
        return split;
    }

    /** decrement */
    public void method_7934(int amount) {
        count -= amount;
    }

    /** increment */
    public void method_7933(int amount) {
        count += amount;
    }

    /** getMaxCount */
    public int method_7914() {
        return method_7909().method_7882();
    }

    /** areItemsAndComponentsEqual: same item and same custom name. */
    public static boolean method_31577(class_1799 first, class_1799 second) {
        // The component map is not compared here, while Minecraft compares every component, the
        // custom name among them.
        return first.method_7909() == second.method_7909() && java.util.Objects.equals(first.customName, second.customName);
    }

    /** isIn: whether the item is in the item tag. */
    public boolean method_31573(class_6862<class_1792> tag) {
        return class_7923.field_41178.method_40266(tag).map(values -> {
            for (class_1792 value : values) {
                if (value == method_7909()) {
                    return true;
                }
            }
            return false;
        }).orElse(false);
    }

    /** getTooltip: the name, the item's own lines, then with advanced tooltips the item id in dark gray; then Fabric
     * API's tooltip callback may add lines. */
    public java.util.List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        java.util.List<class_2561> lines = new java.util.ArrayList<>();
        // The name comes without rarity colour, and none of Minecraft's component lines, such as
        // enchantments or durability, are added.
        lines.add(method_7964());
        method_7909().method_7851(this, context, lines, type);
        if (type.method_8035()) {
            lines.add(class_2561.method_43470(String.valueOf(class_7923.field_41178.method_10221(method_7909()))).method_27692(class_124.field_1063));
        }
        net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, type, lines);
        return lines;
    }

    private boolean glint;

    /** hasGlint */
    public boolean method_7958() {
        // A plain flag, while Minecraft derives the glint from enchantments or the glint override
        // component.
        return glint;
    }

    /** Gives the stack the enchantment glint, as an enchantment would. */
    public void setGlint(boolean glint) {
        this.glint = glint;
    }
}
