// Stand-in for DataFixerUpper's Codec, over plain Java values (String, List, Map) in place of
// DynamicOps: encode turns a value into such a tree, decode reads it back.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = of(value -> DataResult.success(value),
            tree -> tree instanceof String value ? DataResult.success(value) : DataResult.error(() -> "Not a string: " + tree));

    DataResult<Object> encode(A value);

    DataResult<A> decode(Object tree);

    static <A> Codec<A> of(Function<A, DataResult<Object>> encoder, Function<Object, DataResult<A>> decoder) {
        return new Codec<>() {
            @Override
            public DataResult<Object> encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public DataResult<A> decode(Object tree) {
                return decoder.apply(tree);
            }
        };
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return of(value -> encode(from.apply(value)), tree -> {
            DataResult<A> decoded = decode(tree);
            // On failure the decoder's own message is replaced by "Cannot decode" and the tree,
            // whereas DataFixerUpper's xmap passes that message on unchanged.
            return decoded.result().<DataResult<B>>map(value -> DataResult.success(to.apply(value)))
                    .orElseGet(() -> DataResult.error(() -> "Cannot decode " + tree));
        });
    }

    default Codec<List<A>> listOf() {
        return of(values -> {
            List<Object> trees = new ArrayList<>();
            for (A value : values) {
                DataResult<Object> encoded = encode(value);
                if (encoded.result().isEmpty()) {
                    return encoded;
                }
                trees.add(encoded.result().get());
            }
            return DataResult.success(trees);
        }, tree -> {
            if (!(tree instanceof List<?> trees)) {
                return DataResult.error(() -> "Not a list: " + tree);
            }
            List<A> values = new ArrayList<>();
            for (Object element : trees) {
                DataResult<A> decoded = decode(element);
                if (decoded.result().isEmpty()) {
                    return DataResult.error(() -> "Bad list element: " + element);
                }
                values.add(decoded.result().get());
            }
            return DataResult.success(List.copyOf(values));
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this, null, false);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, defaultValue, true);
    }
}
