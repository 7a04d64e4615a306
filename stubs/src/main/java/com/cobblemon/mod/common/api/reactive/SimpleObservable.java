// Stand-in for Cobblemon's SimpleObservable: emit(values) hands each value to every subscriber in subscription order.
package com.cobblemon.mod.common.api.reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class SimpleObservable<T> implements Observable<T> {
    private final List<ObservableSubscription<T>> subscriptions = new CopyOnWriteArrayList<>();

    @Override
    public ObservableSubscription<T> subscribe(Consumer<T> handler) {
        ObservableSubscription<T> subscription = new ObservableSubscription<>(this, handler);
        subscriptions.add(subscription);
        return subscription;
    }

    public void unsubscribe(ObservableSubscription<T> subscription) {
        subscriptions.remove(subscription);
    }

    @SafeVarargs
    public final void emit(T... values) {
        for (T value : values) {
            for (ObservableSubscription<T> subscription : subscriptions) {
                subscription.getHandler().accept(value);
            }
        }
    }
}
