package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

/**
 * Stand-in for Minecraft's BlockBehaviour: a block is a full cube or not, may need a full cube
 * below it (or, with a horizontal facing, behind it), and may give light. No shapes beyond that,
 * no neighbour updates, and no block ticks by itself.
 */
public abstract class BlockBehaviour {
    final boolean fullCube;
    final boolean needsFloor;
    final int lightEmission;

    protected BlockBehaviour(boolean fullCube, boolean needsFloor, int lightEmission) {
        this.fullCube = fullCube;
        this.needsFloor = needsFloor;
        this.lightEmission = lightEmission;
    }

    public abstract static class BlockStateBase {
        private final Block owner;
        private final BlockBehaviour behaviour;
        protected final Map<Property<?>, Object> values;

        protected BlockStateBase(Block owner, Map<Property<?>, Object> values) {
            this.owner = owner;
            this.behaviour = owner;
            this.values = values;
        }

        public Block getBlock() {
            return owner;
        }

        public boolean is(Block block) {
            return owner == block;
        }

        public boolean is(TagKey<Block> tag) {
            return tag.contains(BuiltInRegistries.BLOCK.getKey(owner));
        }

        public boolean hasProperty(Property<?> property) {
            return values.containsKey(property);
        }

        @SuppressWarnings("unchecked")
        public <T> T getValue(Property<T> property) {
            return (T) values.get(property);
        }

        /** Water and waterlogged states hold a water source, lava a lava source, the rest nothing. */
        public FluidState getFluidState() {
            String fluid = is(Blocks.LAVA) ? "lava"
                    : is(Blocks.WATER) || Boolean.TRUE.equals(values.get(BlockStateProperties.WATERLOGGED)) ? "water"
                    : "empty";
            return new FluidState(Identifier.withDefaultNamespace(fluid), !fluid.equals("empty"));
        }

        public boolean isCollisionShapeFullBlock(ServerLevel level, BlockPos pos) {
            return behaviour.fullCube;
        }

        /** A sea pickle gives light only under water. */
        public int getLightEmission() {
            return is(Blocks.SEA_PICKLE) && !getValue(BlockStateProperties.WATERLOGGED) ? 0 : behaviour.lightEmission;
        }

        /**
         * Tests for a full cube, where Minecraft's coral needs a sturdy top face below (or a
         * sturdy face behind, for a wall fan); here this rule covers every block with a facing or
         * needsFloor.
         */
        public boolean canSurvive(ServerLevel level, BlockPos pos) {
            if (hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
                Direction back = getValue(BlockStateProperties.HORIZONTAL_FACING).getOpposite();
                BlockPos behind = pos.relative(back);
                return level.getBlockState(behind).isCollisionShapeFullBlock(level, behind);
            }
            BlockPos below = pos.relative(Direction.DOWN);
            return !behaviour.needsFloor || level.getBlockState(below).isCollisionShapeFullBlock(level, below);
        }

        /**
         * Always false, so no state here ticks randomly, whereas in Minecraft lava does.
         */
        public boolean isRandomlyTicking() {
            return false;
        }

        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        }
    }
}
