package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRule;

/** Stand-in for Minecraft's BuiltInRegistries: blocks and game rules. */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<GameRule<?>> GAME_RULE = new Registry<>();

    static {
        // Registers the blocks before anyone reads the registry.
        Object bootstrap = Blocks.AIR;
    }

    private BuiltInRegistries() {}
}
