// Stand-in for Cobblemon's EventObservable: post(events) hands every event to every subscriber, then runs the
// optional then-action on each event that no subscriber canceled.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.events.Cancelable;

import java.util.function.Consumer;

public class EventObservable<T> extends SimpleObservable<T> {
    @SafeVarargs
    public final void post(T... events) {
        postThen(events, ignored -> {
        });
    }

    public void postThen(T[] events, Consumer<T> then) {
        emit(events);
        for (T event : events) {
            if (!(event instanceof Cancelable cancelable && cancelable.isCanceled())) {
                then.accept(event);
            }
        }
    }
}
