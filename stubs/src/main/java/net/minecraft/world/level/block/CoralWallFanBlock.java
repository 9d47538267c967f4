package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for Minecraft's CoralWallFanBlock: a living coral; its dead twin is a plain Block of the same shape. */
public class CoralWallFanBlock extends Block {
    public CoralWallFanBlock(boolean fullCube, boolean needsFloor, int lightEmission, Property<?>... properties) {
        super(fullCube, needsFloor, lightEmission, properties);
    }
}
