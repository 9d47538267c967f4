package net.minecraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

/** Stand-in for Minecraft's Holder: a registered value known by its id, here the biomes. */
public record Holder<T>(Identifier id) {
    public boolean is(TagKey<T> tag) {
        return tag.contains(id);
    }
}
