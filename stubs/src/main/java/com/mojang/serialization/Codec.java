// Stand-in of the game's codec library (see README): converts values to and from JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = of(JsonElement::getAsString, JsonPrimitive::new);
    Codec<Integer> INT = of(JsonElement::getAsInt, JsonPrimitive::new);
    Codec<Boolean> BOOL = of(JsonElement::getAsBoolean, JsonPrimitive::new);

    /**
     * Works on JSON alone and returns plain values; the library's codecs take any DynamicOps and
     * report failure in a DataResult instead of throwing.
     */
    JsonElement encode(A value);

    A decode(JsonElement json);

    static <A> Codec<A> of(Function<JsonElement, A> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(
                object -> {
                    if (!object.has(name)) {
                        // A missing field throws here, where the library returns an error result.
                        throw new IllegalArgumentException("Missing field " + name);
                    }
                    return decode(object.get(name));
                },
                (value, object) -> object.add(name, encode(value)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(
                object -> object.has(name) ? Optional.of(decode(object.get(name))) : Optional.empty(),
                (value, object) -> value.ifPresent(present -> object.add(name, encode(present))));
    }

    default Codec<List<A>> listOf() {
        return of(json -> {
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> list.add(decode(element)));
            return list;
        }, list -> {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(encode(value)));
            return array;
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(json -> to.apply(decode(json)), value -> encode(from.apply(value)));
    }

    /** Codec of a JSON object whose fields a MapCodec reads and writes. */
    static <A> Codec<A> ofMap(MapCodec<A> map) {
        return of(json -> map.decode(json.getAsJsonObject()), value -> {
            JsonObject object = new JsonObject();
            map.encode(value, object);
            return object;
        });
    }
}
