// Stand-in of the game's codec library (see README): builds a record's codec from its fields.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, ? extends Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    @SuppressWarnings("unchecked")
    private static <O> Codec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        // Fields decode in group order, and a failing one throws and ends the decode, where the
        // library would give an error result.
        return Codec.ofMap(MapCodec.of(object -> {
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = fields.get(i).field().decode(object);
            }
            return constructor.apply(values);
        }, (value, object) -> {
            for (RecordCodecBuilder<O, ?> field : fields) {
                ((MapCodec<Object>) field.field()).encode(field.getter().apply(value), object);
            }
        }));
    }

    /**
     * Offers group for one or four fields only; the library's Instance groups from one up to
     * sixteen.
     */
    public static final class Instance<O> {
        public <F1> Product1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new Product1<>(f1);
        }

        public <F1, F2, F3, F4> Product4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1,
                RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new Product4<>(f1, f2, f3, f4);
        }
    }

    public record Product1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function<F1, O> constructor) {
            return build(List.of(f1), values -> constructor.apply((F1) values[0]));
        }
    }

    public record Product4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> constructor) {
            return build(List.of(f1, f2, f3, f4),
                    values -> constructor.apply((F1) values[0], (F2) values[1], (F3) values[2], (F4) values[3]));
        }
    }

    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }
}
