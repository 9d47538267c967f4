package net.minecraft.world.level.block;

import static net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's Blocks: the blocks of a flat ocean, its coral and what acts on coral. */
public final class Blocks {
    public static final Block AIR = register("air", new Block(false, false, 0));
    public static final Block WATER = register("water", new Block(false, false, 0));
    public static final Block LAVA = register("lava", new Block(false, false, 15));
    public static final Block SAND = register("sand", new Block(true, false, 0));
    public static final Block SEA_PICKLE = register("sea_pickle", new SeaPickleBlock());
    public static final Block CONDUIT = register("conduit", new Block(false, false, 15, WATERLOGGED));

    static {
        register("magma_block", new Block(true, false, 3));
        for (String ground : new String[] {"red_sand", "gravel", "clay", "dirt", "stone"}) {
            register(ground, new Block(true, false, 0));
        }
        for (String coral : new String[] {"tube", "brain", "bubble", "fire", "horn"}) {
            register(coral + "_coral_block", new CoralBlock(true, false, 0));
            // Dead coral are plain Blocks here, without the coral classes Minecraft gives them.
            register("dead_" + coral + "_coral_block", new Block(true, false, 0));
            register(coral + "_coral", new CoralPlantBlock(false, true, 0, WATERLOGGED));
            register("dead_" + coral + "_coral", new Block(false, true, 0, WATERLOGGED));
            register(coral + "_coral_fan", new CoralFanBlock(false, true, 0, WATERLOGGED));
            register("dead_" + coral + "_coral_fan", new Block(false, true, 0, WATERLOGGED));
            register(coral + "_coral_wall_fan", new CoralWallFanBlock(false, false, 0, HORIZONTAL_FACING, WATERLOGGED));
            register("dead_" + coral + "_coral_wall_fan", new Block(false, false, 0, HORIZONTAL_FACING, WATERLOGGED));
        }
    }

    private Blocks() {}

    private static Block register(String path, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(path), block);
    }
}
