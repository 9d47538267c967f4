package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Brigadier's CommandDispatcher: registers literal trees and runs a line of
 * space-separated words through them. The first child that is usable and parses wins, and a
 * redirect goes on among its target's children. No suggestions, forks or ambiguity checks.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, null);

    public CommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Splitting on runs of spaces means an argument can never hold a space, unlike Brigadier's
     * StringReader, which can read quoted strings.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split(" +");
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        int at = 0;
        while (at < words.length) {
            CommandNode<S> parent = node.getRedirect() != null ? node.getRedirect() : node;
            CommandSyntaxException error = null;
            node = null;
            // Children are tried in the order they were added, and the first usable one that
            // parses is kept, with no backtracking. Brigadier instead prefers a matching literal
            // and keeps every parse, then picks the best one.
            for (CommandNode<S> child : parent.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                ArgumentType<?> type = child.getType();
                if (type == null) {
                    if (child.getName().equals(words[at])) {
                        node = child;
                        at++;
                        break;
                    }
                } else if (at + type.words() <= words.length) {
                    int end = at + type.words();
                    try {
                        arguments.put(child.getName(), type.parse(String.join(" ", Arrays.copyOfRange(words, at, end))));
                        node = child;
                        at = end;
                        break;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (node == null) {
                throw error != null ? error : unknown();
            }
        }
        if (node.getCommand() == null) {
            throw unknown();
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private static CommandSyntaxException unknown() {
        return new CommandSyntaxException(() -> "Unknown or incomplete command");
    }
}
