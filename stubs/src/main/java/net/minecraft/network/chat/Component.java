package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

/** Stand-in for Minecraft's Component: chat text, plain (see MutableComponent). */
public interface Component extends Message {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    default MutableComponent copy() {
        return literal(getString());
    }
}
