// Stand-in for Minecraft's GameOptions (class_315): the client options the mod reads.
package net.minecraft;

public class class_315 {
    /** advancedItemTooltips (F3+H). */
    public boolean field_1827;
}
