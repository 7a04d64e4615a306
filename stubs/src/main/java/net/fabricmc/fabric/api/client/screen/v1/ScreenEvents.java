// Stand-in for Fabric API's ScreenEvents: AFTER_INIT fires once a screen's init has run (class_437 fires it), and each
// screen's afterRender event fires once the screen and its tooltip are drawn. A screen's own events are dropped when
// it is initialised again, as Fabric does.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class, listeners -> (client, screen, width, height) -> {
        for (AfterInit listener : listeners) {
            listener.afterInit(client, screen, width, height);
        }
    });

    private static final Map<class_437, Event<AfterRender>> AFTER_RENDER = new WeakHashMap<>();

    private ScreenEvents() {
    }

    public static synchronized Event<AfterRender> afterRender(class_437 screen) {
        return AFTER_RENDER.computeIfAbsent(screen, ignored -> EventFactory.createArrayBacked(AfterRender.class,
                listeners -> (drawn, context, mouseX, mouseY, tickDelta) -> {
                    for (AfterRender listener : listeners) {
                        listener.afterRender(drawn, context, mouseX, mouseY, tickDelta);
                    }
                }));
    }

    /** Called by the screen stand-in before init runs: the screen's own events start empty again. */
    public static synchronized void beginInit(class_437 screen) {
        AFTER_RENDER.remove(screen);
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterRender {
        void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }
}
