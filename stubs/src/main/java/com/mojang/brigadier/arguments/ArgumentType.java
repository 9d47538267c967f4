package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in for Brigadier's ArgumentType: parses the given number of space-separated words
 * (joined by one space) instead of reading from a StringReader.
 */
@FunctionalInterface
public interface ArgumentType<T> {
    T parse(String words) throws CommandSyntaxException;

    default int words() {
        return 1;
    }
}
