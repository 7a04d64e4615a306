// Stand-in for Cobblemon's ObservableSubscription: one handler on an Observable, removable again.
package com.cobblemon.mod.common.api.reactive;

import java.util.function.Consumer;

public final class ObservableSubscription<T> {
    private final SimpleObservable<T> observable;
    private final Consumer<T> handler;

    ObservableSubscription(SimpleObservable<T> observable, Consumer<T> handler) {
        this.observable = observable;
        this.handler = handler;
    }

    public Consumer<T> getHandler() {
        return handler;
    }

    public void unsubscribe() {
        observable.unsubscribe(this);
    }
}
