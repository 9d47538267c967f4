package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's IntegerArgumentType: any int, no bounds. */
public final class IntegerArgumentType {
    private IntegerArgumentType() {}

    public static ArgumentType<Integer> integer() {
        return words -> {
            try {
                // parseInt accepts a leading plus, which Brigadier rejects.
                return Integer.parseInt(words);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException(() -> "Invalid integer '" + words + "'");
            }
        };
    }
}
