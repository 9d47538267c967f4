package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** Stand-in for DataFixerUpper's MapCodec: one named field of a JSON object. */
public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final boolean optional;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, boolean optional, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.optional = optional;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    /** Throws IllegalStateException with the reason when the field can't be read. */
    public A decode(JsonObject object) {
        JsonElement value = object.get(name);
        if (value == null) {
            if (optional) {
                return defaultValue;
            }
            throw new IllegalStateException("No key " + name + " in " + object);
        }
        return codec.parse(JsonOps.INSTANCE, value).getOrThrow();
    }

    public void encode(A value, JsonObject object) {
        // The field is always written, while DataFixerUpper leaves out an optional field whose
        // value equals its default.
        object.add(name, codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow());
    }
}
