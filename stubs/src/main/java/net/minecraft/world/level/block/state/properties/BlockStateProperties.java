package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/** Stand-in for Minecraft's BlockStateProperties: the two that coral, sea pickles and conduits have. */
public final class BlockStateProperties {
    /**
     * Minecraft's properties carry no default, since each block sets its own; here every block
     * shares these.
     */
    public static final Property<Direction> HORIZONTAL_FACING = new Property<>("facing", Direction.NORTH,
            text -> switch (text) {
                case "north" -> Direction.NORTH;
                case "south" -> Direction.SOUTH;
                case "west" -> Direction.WEST;
                case "east" -> Direction.EAST;
                default -> null;
            });
    public static final Property<Boolean> WATERLOGGED = new Property<>("waterlogged", true,
            text -> text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : null);

    private BlockStateProperties() {}
}
