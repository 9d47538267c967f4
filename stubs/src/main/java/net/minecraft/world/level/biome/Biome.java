package net.minecraft.world.level.biome;

/** Stand-in for Minecraft's Biome: only a type for biome holders and tags; biomes are known by id. */
public final class Biome {
    private Biome() {}
}
