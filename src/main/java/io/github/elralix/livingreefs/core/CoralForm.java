package io.github.elralix.livingreefs.core;

/** The four forms of every coral family. */
public enum CoralForm {

	BLOCK("_coral_block"),

	WALL_FAN("_coral_wall_fan"),

	FAN("_coral_fan"),

	/**
	 * Appending a suffix to a family name gives that form's registry path.
	 */
	PLANT("_coral");

	private final String suffix;

	CoralForm(String suffix) {
		this.suffix = suffix;
	}

	/** Registry-path suffix of this form. */
	public String suffix() {
		return suffix;
	}
}
