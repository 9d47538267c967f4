package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;
import java.util.function.Predicate;

/** Stand-in for DataFixerUpper's Codec, for JSON only: DOUBLE, INT, BOOL and fields of records. */
public interface Codec<A> {
    Codec<Double> DOUBLE = primitive(JsonPrimitive::isNumber, JsonPrimitive::getAsDouble, "Not a number");
    Codec<Integer> INT = primitive(JsonPrimitive::isNumber, JsonPrimitive::getAsInt, "Not a number");
    Codec<Boolean> BOOL = primitive(JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean, "Not a boolean");

    DataResult<A> parse(JsonOps ops, JsonElement input);

    DataResult<JsonElement> encodeStart(JsonOps ops, A input);

    /** A required field. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this, false, null);
    }

    /** A missing field reads as the default; a field of the wrong type is still an error. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, true, defaultValue);
    }

    private static <A> Codec<A> primitive(Predicate<JsonPrimitive> is, Function<JsonPrimitive, A> read, String error) {
        return new Codec<>() {
            @Override
            public DataResult<A> parse(JsonOps ops, JsonElement input) {
                return input instanceof JsonPrimitive primitive && is.test(primitive)
                        ? DataResult.success(read.apply(primitive))
                        : DataResult.error(() -> error + ": " + input);
            }

            @Override
            public DataResult<JsonElement> encodeStart(JsonOps ops, A input) {
                return DataResult.success(input instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive((Number) input));
            }
        };
    }
}
