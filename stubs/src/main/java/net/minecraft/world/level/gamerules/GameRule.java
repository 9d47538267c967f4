package net.minecraft.world.level.gamerules;

import com.mojang.brigadier.arguments.ArgumentType;

/** Stand-in for Minecraft's GameRule: its default and the argument that /gamerule reads its value with. */
public final class GameRule<T> {
    private final T defaultValue;
    private final ArgumentType<T> argument;

    public GameRule(T defaultValue, ArgumentType<T> argument) {
        this.defaultValue = defaultValue;
        this.argument = argument;
    }

    public T defaultValue() {
        return defaultValue;
    }

    public ArgumentType<T> argument() {
        return argument;
    }
}
