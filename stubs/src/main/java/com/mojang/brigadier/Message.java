package com.mojang.brigadier;

/** Stand-in for Brigadier's Message: text that a command error carries. */
public interface Message {
    String getString();
}
