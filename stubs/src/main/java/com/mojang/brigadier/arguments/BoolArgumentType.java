package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's BoolArgumentType: true or false. */
public final class BoolArgumentType {
    private BoolArgumentType() {}

    /**
     * Gives a plain ArgumentType; Brigadier gives a BoolArgumentType.
     */
    public static ArgumentType<Boolean> bool() {
        return words -> switch (words) {
            case "true" -> true;
            case "false" -> false;
            default -> throw new CommandSyntaxException(
                    () -> "Invalid boolean, expected true or false but found '" + words + "'");
        };
    }
}
