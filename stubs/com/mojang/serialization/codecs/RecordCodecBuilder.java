// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec for a record of named fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    public static final class Instance<O> {
        /**
         * Only two fields can be grouped here; DataFixerUpper's group takes from one up to
         * sixteen.
         */
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
            return Codec.of(value -> {
                JsonObject object = new JsonObject();
                a.field.encodeField(object, a.getter.apply(value));
                b.field.encodeField(object, b.getter.apply(value));
                return object;
            }, json -> constructor.apply(a.field.decodeField(json.getAsJsonObject()), b.field.decodeField(json.getAsJsonObject())));
        }
    }
}
