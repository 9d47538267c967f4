package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for Minecraft's CoralPlantBlock: a living coral; its dead twin is a plain Block of the same shape. */
public class CoralPlantBlock extends Block {
    public CoralPlantBlock(boolean fullCube, boolean needsFloor, int lightEmission, Property<?>... properties) {
        super(fullCube, needsFloor, lightEmission, properties);
    }
}
