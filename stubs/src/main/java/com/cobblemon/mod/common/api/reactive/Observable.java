// Stand-in for Cobblemon's Observable (com.cobblemon.mod.common.api.reactive): something handlers subscribe to.
package com.cobblemon.mod.common.api.reactive;

import java.util.function.Consumer;

public interface Observable<T> {
    ObservableSubscription<T> subscribe(Consumer<T> handler);
}
