package io.github.elralix.livingreefs.core;

import org.jspecify.annotations.Nullable;

/**
 * Spatial read access for {@link SpreadPlanner}: what is around the
 * origin, in offsets from it. Domain-typed on purpose — no block states,
 * no positions beyond integer deltas.
 */
public interface ReefView {

	/** Contents of the block at ({@code dx}, {@code dy}, {@code dz}) from the origin. */
	Cell cell(int dx, int dy, int dz);

	/**
	 * One cell, already resolved against the block tables.
	 * {@code coralId} names the coral in the cell, living or dead, null otherwise.
	 * {@code wet} means the cell holds or touches water.
	 */
	record Cell(boolean water, boolean substrate, boolean wet, @Nullable String coralId) {

		/**
		 * A water source cell: it is water and wet, with no substrate and no coral.
		 */
		public static final Cell WATER = new Cell(true, false, true, null);

		/**
		 * Also returned for cells that cannot be read (outside the build height or in an unloaded
		 * chunk), so those read as dry, non-substrate and non-coral.
		 */
		public static final Cell OTHER = new Cell(false, false, false, null);

		public boolean isCoral() {
			return coralId != null;
		}
	}
}
