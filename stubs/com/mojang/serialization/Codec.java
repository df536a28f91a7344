// Stand-in for DataFixerUpper's Codec: encodes to and decodes from Gson's JSON tree, as JsonOps would.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.stream.StreamSupport;

/**
 * Works on Gson trees alone and returns plain values, so bad input throws, while DataFixerUpper
 * codecs take a DynamicOps and report failure through a DataResult.
 */
public interface Codec<A> {
    JsonElement encode(A value);

    A decode(JsonElement json);

    Codec<String> STRING = of(JsonPrimitive::new, JsonElement::getAsString);

    Codec<IntStream> INT_STREAM = of(stream -> {
        JsonArray array = new JsonArray();
        stream.forEach(array::add);
        return array;
    }, json -> StreamSupport.stream(json.getAsJsonArray().spliterator(), false).mapToInt(JsonElement::getAsInt));

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            public JsonElement encode(A value) { return encoder.apply(value); }
            public A decode(JsonElement json) { return decoder.apply(json); }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            JsonObject object = new JsonObject();
            map.forEach((k, v) -> object.add(keyCodec.encode(k).getAsString(), valueCodec.encode(v)));
            return object;
        }, json -> {
            Map<K, V> map = new HashMap<>();
            json.getAsJsonObject().entrySet().forEach(e ->
                    map.put(keyCodec.decode(new JsonPrimitive(e.getKey())), valueCodec.decode(e.getValue())));
            return map;
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return of(value -> encode(from.apply(value)), json -> to.apply(decode(json))); }
    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }
}
