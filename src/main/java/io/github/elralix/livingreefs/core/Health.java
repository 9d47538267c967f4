package io.github.elralix.livingreefs.core;

/** A coral's health this tick. */
public enum Health {

	/** In water, healthy: eligible to grow and to recover. */
	THRIVING,

	/** Alive but inert: dry, dark, sheltered or otherwise idle. */
	DORMANT,

	/** Environmental stress (heat or frozen water without conduit shelter): the bleach rule's trigger — it neither grows nor recovers. */
	STRESSED
}
