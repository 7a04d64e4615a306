/*
 * Invoker interface that lets mixins call class_437's addRenderableWidget from outside the screen
 * class. The type bound requires the widget to implement class_364, class_4068 and class_6379, and
 * the call returns whatever addRenderableWidget returns.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_437.class)
public interface ScreenWidgetAdderAccessor {

    @Invoker("addRenderableWidget")
    <T extends class_364 & class_4068 & class_6379> T cobblemonQolSuite$addRenderableWidget(T widget);
}
