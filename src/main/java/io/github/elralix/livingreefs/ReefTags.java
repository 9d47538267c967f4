package io.github.elralix.livingreefs;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

/**
 * Data-driven membership: which biomes host reefs and which blocks may
 * support coral or stress it.
 */
public final class ReefTags {

	/** Biomes hosting salt-water reef life. */
	public static final TagKey<Biome> REEF_WATERS = TagKey.create(Registries.BIOME, id("reef_waters"));

	/** Frozen waters, which stress corals. */
	public static final TagKey<Biome> FROZEN_WATERS = TagKey.create(Registries.BIOME, id("frozen_waters"));

	/**
	 * Membership alone is not enough: WorldReefView also requires a full-block collision shape.
	 */
	public static final TagKey<Block> REEF_SUBSTRATE = TagKey.create(Registries.BLOCK, id("reef_substrate"));

	/** Heat-source blocks for the bleaching stressor. */
	public static final TagKey<Block> REEF_HEAT_SOURCES = TagKey.create(Registries.BLOCK, id("reef_heat_sources"));

	private ReefTags() {
	}

	/**
	 * Every tag key shares the livingreefs namespace, so renaming a path changes which tag file
	 * supplies the members.
	 */
	private static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("livingreefs", path);
	}
}
