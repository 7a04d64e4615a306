// Stand-in for Minecraft's TooltipFlag (class_1836): normal or advanced tooltips.
package net.minecraft;

public interface class_1836 {
    /** NORMAL. */
    class_1836 field_41070 = () -> false;
    /** ADVANCED. */
    class_1836 field_41071 = () -> true;

    /** isAdvanced. */
    boolean method_8035();
}
