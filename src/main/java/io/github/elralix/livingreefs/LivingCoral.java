package io.github.elralix.livingreefs;

import net.minecraft.world.level.block.CoralBlock;
import net.minecraft.world.level.block.CoralFanBlock;
import net.minecraft.world.level.block.CoralPlantBlock;
import net.minecraft.world.level.block.CoralWallFanBlock;

/** Which blocks are "coral" for Living Reefs. Only these four classes: everything else is left alone. */
public final class LivingCoral {
    private LivingCoral() {}

    /**
     * Takes any object; null and non-coral blocks both give false, because instanceof is false for
     * null.
     */
    public static boolean is(Object block) {
        return block instanceof CoralBlock
                || block instanceof CoralPlantBlock
                || block instanceof CoralFanBlock
                || block instanceof CoralWallFanBlock;
    }
}
