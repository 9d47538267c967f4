package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's SimpleParticleType: a particle known by its id. */
public record SimpleParticleType(Identifier id) {
}
