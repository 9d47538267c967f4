package net.minecraft.util;

import java.util.Random;

/** Stand-in for Minecraft's RandomSource: java.util.Random's nextInt and nextDouble. */
public class RandomSource extends Random {
    public RandomSource() {}

    public RandomSource(long seed) {
        super(seed);
    }
}
