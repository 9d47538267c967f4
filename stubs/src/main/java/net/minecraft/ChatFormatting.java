package net.minecraft;

/** Stand-in for Minecraft's ChatFormatting: the colours and styles the mod names. */
public enum ChatFormatting {
    AQUA, GRAY, WHITE, GREEN, YELLOW, RED, BOLD, ITALIC
}
