// Stand-in for Minecraft's Gui (class_329): the in-game HUD drawn over the world each frame.
package net.minecraft;

public class class_329 {
    /** minecraft */
    protected final class_310 field_2035;

    public class_329(class_310 minecraft) {
        this.field_2035 = minecraft;
    }

    /** render: Fabric API's HUD callback runs once the HUD is drawn. */
    public void method_1753(class_332 graphics, class_9779 tickCounter) {
        // Nothing of the HUD is drawn; only the Fabric callback runs.
        net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback.EVENT.invoker().onHudRender(graphics, tickCounter);
    }
}
