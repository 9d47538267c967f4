package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for Minecraft's CoralFanBlock: a living coral; its dead twin is a plain Block of the same shape. */
public class CoralFanBlock extends Block {
    public CoralFanBlock(boolean fullCube, boolean needsFloor, int lightEmission, Property<?>... properties) {
        super(fullCube, needsFloor, lightEmission, properties);
    }
}
