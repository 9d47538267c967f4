package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function11;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Stand-in for DataFixerUpper's RecordCodecBuilder: a JSON object codec built from fields and a
 * constructor, for groups of 2, 3 and 11 fields.
 */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    private void encodeInto(O value, JsonObject object) {
        field.encode(getter.apply(value), object);
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /** Collects the fields of one group, then builds the codec from the constructor. */
    public static final class Instance<O> {
        private List<RecordCodecBuilder<O, ?>> fields;

        @SafeVarargs
        public final Instance<O> group(RecordCodecBuilder<O, ?>... fields) {
            this.fields = List.of(fields);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <F1, F2> Codec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> function) {
            return codec(a -> function.apply((F1) a[0], (F2) a[1]));
        }

        @SuppressWarnings("unchecked")
        public <F1, F2, F3> Codec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> function) {
            return codec(a -> function.apply((F1) a[0], (F2) a[1], (F3) a[2]));
        }

        @SuppressWarnings("unchecked")
        public <F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11> Codec<O> apply(
                Instance<O> instance, Function11<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, O> function) {
            return codec(a -> function.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5],
                    (F7) a[6], (F8) a[7], (F9) a[8], (F10) a[9], (F11) a[10]));
        }

        private Codec<O> codec(Function<Object[], O> constructor) {
            List<RecordCodecBuilder<O, ?>> fields = this.fields;
            return new Codec<>() {
                @Override
                public DataResult<O> parse(JsonOps ops, JsonElement input) {
                    if (!(input instanceof JsonObject object)) {
                        return DataResult.error(() -> "Not a JSON object: " + input);
                    }
                    Object[] values = new Object[fields.size()];
                    try {
                        for (int i = 0; i < values.length; i++) {
                            values[i] = fields.get(i).field.decode(object);
                        }
                    } catch (IllegalStateException e) {
                        return DataResult.error(e::getMessage);
                    }
                    return DataResult.success(constructor.apply(values));
                }

                @Override
                public DataResult<JsonElement> encodeStart(JsonOps ops, O input) {
                    JsonObject object = new JsonObject();
                    // A field that fails to encode throws IllegalStateException out of here,
                    // instead of coming back as an error result as in DataFixerUpper.
                    fields.forEach(field -> field.encodeInto(input, object));
                    return DataResult.success(object);
                }
            };
        }
    }
}
