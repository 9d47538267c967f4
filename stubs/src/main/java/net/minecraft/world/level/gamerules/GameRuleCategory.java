package net.minecraft.world.level.gamerules;

/** Stand-in for Minecraft's GameRuleCategory: the one category the mod names. */
public enum GameRuleCategory {
    UPDATES
}
