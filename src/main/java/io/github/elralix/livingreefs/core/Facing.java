package io.github.elralix.livingreefs.core;

/** The four horizontal facings of a wall fan: north is -z, east is +x. */
public enum Facing {

	NORTH(0, -1),

	SOUTH(0, 1),

	WEST(-1, 0),

	EAST(1, 0);

	private final int dx;
	private final int dz;

	Facing(int dx, int dz) {
		this.dx = dx;
		this.dz = dz;
	}

	/** Step along x one block toward this facing. */
	public int dx() {
		return dx;
	}

	/** Step along z one block toward this facing. */
	public int dz() {
		return dz;
	}
}
