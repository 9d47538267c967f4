package io.github.elralix.livingreefs.core;

/** Uniform random bound source (see java.util.random.RandomGenerator#nextInt(int)). */
@FunctionalInterface
public interface Dice {

	/** See java.util.random.RandomGenerator#nextInt(int). */
	int nextInt(int bound);
}
