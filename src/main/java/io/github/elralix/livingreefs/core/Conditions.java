package io.github.elralix.livingreefs.core;

/**
 * Everything growth and health depend on, read from the world by the
 * caller. Plain values keep this module free of any biome/registry type.
 */
public record Conditions(
		boolean wet,
		WaterKind water,
		int light,
		boolean heatNearby,
		boolean conduitNearby,
		int seaPickles,
		int tropicalFish) {
}
