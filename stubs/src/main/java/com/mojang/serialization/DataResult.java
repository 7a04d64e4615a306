// Stand-in for DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Supplier;

public interface DataResult<R> {
    static <R> DataResult<R> success(R result) {
        return new Success<>(result);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    /** The value, empty for an error. */
    Optional<R> result();

    default boolean isSuccess() {
        return this instanceof Success;
    }

    record Success<R>(R value) implements DataResult<R> {
        @Override
        public Optional<R> result() {
            return Optional.of(this.value);
        }
    }

    /**
     * Holds no partial result, unlike DataFixerUpper's Error, though result() is empty in both.
     */
    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() {
            return this.messageSupplier.get();
        }

        @Override
        public Optional<R> result() {
            return Optional.empty();
        }
    }
}
