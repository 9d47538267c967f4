package net.minecraft.world.entity.animal.fish;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's TropicalFish: a box of 0.5 by 0.4 that does not swim. */
public class TropicalFish extends Entity {
    public TropicalFish() {
        super(0.5, 0.4);
    }
}
