package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's ParticleTypes: the two that the mod sends. */
public final class ParticleTypes {
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType(Identifier.withDefaultNamespace("happy_villager"));
    public static final SimpleParticleType WHITE_ASH = new SimpleParticleType(Identifier.withDefaultNamespace("white_ash"));

    private ParticleTypes() {}
}
