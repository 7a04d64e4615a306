// Stand-in for DataFixerUpper's RecordCodecBuilder (up to three fields): a record codec reads and
// writes its fields as a map by name.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    final MapCodec<F> field;
    final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                                    RecordCodecBuilder<O, F3> f3) {
            return new P3<>(f1, f2, f3);
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> constructor) {
            List<RecordCodecBuilder<O, ?>> fields = List.of(f1, f2, f3);
            return Codec.of(value -> {
                Map<String, Object> map = new LinkedHashMap<>();
                for (RecordCodecBuilder<O, ?> field : fields) {
                    DataResult<Object> encoded = ((Codec<Object>) field.field.codec()).encode(field.getter.apply(value));
                    if (encoded.result().isEmpty()) {
                        return encoded;
                    }
                    // Every field is written, including an optional one whose value equals its
                    // default; DataFixerUpper's optionalFieldOf leaves such a field out of the
                    // map.
                    map.put(field.field.name(), encoded.result().get());
                }
                return DataResult.success(map);
            }, tree -> {
                if (!(tree instanceof Map<?, ?> map)) {
                    return DataResult.error(() -> "Not a map: " + tree);
                }
                Object[] values = new Object[3];
                for (int index = 0; index < 3; index++) {
                    MapCodec<?> field = fields.get(index).field;
                    Object tree1 = map.get(field.name());
                    DataResult<?> decoded = tree1 == null
                            ? (field.optional() ? DataResult.success(field.defaultValue()) : DataResult.error(() -> "Missing field " + field.name()))
                            : field.codec().decode(tree1);
                    if (decoded.result().isEmpty()) {
                        // The field codec's own error message is dropped here, whereas
                        // DataFixerUpper passes it on.
                        return DataResult.error(() -> "Bad field " + field.name());
                    }
                    values[index] = decoded.result().get();
                }
                return DataResult.success(constructor.apply((F1) values[0], (F2) values[1], (F3) values[2]));
            });
        }
    }
}
