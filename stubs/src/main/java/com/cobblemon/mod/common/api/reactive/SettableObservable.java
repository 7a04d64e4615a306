// Stand-in for Cobblemon's SettableObservable: holds a value; set(value) stores it and emits it to subscribers.
package com.cobblemon.mod.common.api.reactive;

public class SettableObservable<T> extends SimpleObservable<T> {
    private T value;

    public SettableObservable(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
        emit(value);
    }
}
