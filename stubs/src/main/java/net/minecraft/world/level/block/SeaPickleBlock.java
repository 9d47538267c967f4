package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for Minecraft's SeaPickleBlock: one pickle, on a full cube, light 6 under water. */
public class SeaPickleBlock extends Block {
    public static final Property<Boolean> WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public SeaPickleBlock() {
        super(false, true, 6, WATERLOGGED);
    }
}
