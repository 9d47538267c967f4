package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;

/** Stand-in for Minecraft's ConduitBlockEntity: active while all six neighbours hold water; no frame, no effects. */
public class ConduitBlockEntity extends BlockEntity {
    public ConduitBlockEntity(ServerLevel level, BlockPos pos) {
        super(level, pos);
    }

    public boolean isActive() {
        for (Direction direction : Direction.values()) {
            if (!level.getBlockState(getBlockPos().relative(direction)).getFluidState().is(FluidTags.WATER)) {
                return false;
            }
        }
        return true;
    }
}
