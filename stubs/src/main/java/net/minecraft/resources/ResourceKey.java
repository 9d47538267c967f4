package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceKey, for registry keys only. */
public record ResourceKey<T>(Identifier location) {
    public static <T> ResourceKey<T> createRegistryKey(Identifier location) {
        return new ResourceKey<>(location);
    }
}
