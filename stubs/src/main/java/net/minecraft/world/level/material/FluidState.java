package net.minecraft.world.level.material;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

/** Stand-in for Minecraft's FluidState: which fluid a block holds (minecraft:empty for none), and if a source. */
public record FluidState(Identifier fluid, boolean isSource) {
    public boolean is(TagKey<Fluid> tag) {
        return tag.contains(fluid);
    }
}
