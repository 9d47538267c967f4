package net.minecraft.world.level.block.state.properties;

import java.util.Optional;
import java.util.function.Function;

/** Stand-in for Minecraft's Property: a named block state property, its default and how its values are written. */
public record Property<T>(String name, T defaultValue, Function<String, T> parser) {
    /** Empty when the text is no value of this property. */
    public Optional<T> getValue(String text) {
        return Optional.ofNullable(parser.apply(text));
    }
}
