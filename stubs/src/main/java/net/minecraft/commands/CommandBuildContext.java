package net.minecraft.commands;

/** Stand-in for Minecraft's CommandBuildContext: nothing here reads registries through it, so the server passes null. */
public interface CommandBuildContext {
}
