// Stand-in for Minecraft's SoundEvents (class_3417): the vanilla sounds the stand-ins play.
package net.minecraft;

public final class class_3417 {
    /** UI_BUTTON_CLICK */
    public static final class_3414 field_15015 = new class_3414(class_2960.method_60656("ui.button.click"));

    private class_3417() {
    }
}
