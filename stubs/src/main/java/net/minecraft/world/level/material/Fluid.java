package net.minecraft.world.level.material;

/** Stand-in for Minecraft's Fluid: only a type for fluid tags; fluids are known by id. */
public final class Fluid {
    private Fluid() {}
}
