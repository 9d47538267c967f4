package net.minecraft.world.level.block;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for Minecraft's Block: its behaviour (see BlockBehaviour) and its default state. */
public class Block extends BlockBehaviour {
    /** setBlock flags: update neighbours and send the change to clients. */
    public static final int UPDATE_ALL = 3;

    private final BlockState defaultState;

    public Block(boolean fullCube, boolean needsFloor, int lightEmission, Property<?>... properties) {
        super(fullCube, needsFloor, lightEmission);
        Map<Property<?>, Object> values = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.defaultValue());
        }
        defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** The default state, with each property that the other state also has copied from it. */
    @SuppressWarnings("unchecked")
    public BlockState withPropertiesOf(BlockState other) {
        BlockState state = defaultState;
        for (Property<?> property : defaultState.getProperties()) {
            if (other.hasProperty(property)) {
                state = state.setValue((Property<Object>) property, other.getValue(property));
            }
        }
        return state;
    }

    /** The id's path in title case. */
    public MutableComponent getName() {
        return Component.literal(Arrays.stream(BuiltInRegistries.BLOCK.getKey(this).path().split("_"))
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" ")));
    }
}
