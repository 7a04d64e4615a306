// Stand-in for FTB Ultimine's crop-like handler registration: FTB Ultimine asks each listener for its handlers
// and consults them, in order, when a crop is ultimined.
package dev.ftb.mods.ftbultimine.api.crop;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@FunctionalInterface
public interface RegisterCropLikeHandlerEvent {
    List<RegisterCropLikeHandlerEvent> LISTENERS = new CopyOnWriteArrayList<>();

    void register(Dispatcher dispatcher);

    static void listen(RegisterCropLikeHandlerEvent listener) {
        LISTENERS.add(listener);
    }

    /** What FTB Ultimine does when it starts: the handlers of every listener. */
    static List<CropLikeHandler> collectHandlers() {
        List<CropLikeHandler> handlers = new ArrayList<>();
        LISTENERS.forEach(listener -> listener.register(handlers::add));
        return handlers;
    }

    @FunctionalInterface
    interface Dispatcher {
        void registerHandler(CropLikeHandler handler);
    }
}
