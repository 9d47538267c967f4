package io.github.elralix.livingreefs;

import io.github.elralix.livingreefs.core.ReefView;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Live, chunk-safe view of the blocks around an origin block (see
 * {@link ReefView} for the planner contract). Never loads chunks: cells in
 * missing chunks read as OTHER.
 */
final class WorldReefView implements ReefView {

	private final ServerLevel level;
	private final BlockPos origin;
	private final ReefSpecies species;
	/**
	 * The cursor is reused on every cell() call, so a position taken from it changes on the next
	 * call; this view is not for concurrent use.
	 */
	private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

	WorldReefView(ServerLevel level, BlockPos origin, ReefSpecies species) {
		this.level = level;
		this.origin = origin;
		this.species = species;
	}

	@Override
	public Cell cell(int dx, int dy, int dz) {
		// pos is the shared cursor; it is copied with immutable() before being handed to isWet.
		BlockPos pos = cursor.setWithOffset(origin, dx, dy, dz);
		BlockState state = stateIfLoaded(level, pos);
		if (state == null) {
			return Cell.OTHER;
		}
		// Only a water source counts as water; flowing water is not water but can still make a
		// coral wet.
		boolean water = state.is(Blocks.WATER) && state.getFluidState().isSource();
		// A tagged block whose collision shape is not a full cube is not substrate.
		boolean substrate = state.is(ReefTags.REEF_SUBSTRATE)
				&& state.isCollisionShapeFullBlock(level, pos);
		String coralId = species.coralId(state.getBlock());
		// The wetness probe runs only for corals.
		boolean wet = water
				|| coralId != null && isWet(level, pos.immutable(), state);
		return new Cell(water, substrate, wet, coralId);
	}

	/** Non-loading block read: the block at {@code pos}, or null when it is
	 *  outside the build height or its chunk is not loaded. */
	static BlockState stateIfLoaded(ServerLevel level, BlockPos pos) {
		if (level.isOutsideBuildHeight(pos)) {
			return null;
		}
		LevelChunk chunk = level.getChunkSource()
				.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
		return chunk == null ? null : chunk.getBlockState(pos);
	}

	/** A block counts as wet when it holds water (waterlogged or the water
	 *  itself) or any face touches loaded water. */
	static boolean isWet(ServerLevel level, BlockPos pos, BlockState state) {
		if (state.getFluidState().is(FluidTags.WATER)) {
			return true;
		}
		for (Direction direction : Direction.values()) {
			BlockState neighbour = stateIfLoaded(level, pos.relative(direction));
			// A neighbour in an unloaded chunk counts as dry.
			if (neighbour != null && neighbour.getFluidState().is(FluidTags.WATER)) {
				return true;
			}
		}
		return false;
	}
}
