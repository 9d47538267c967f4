package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Stand-in for Minecraft's BlockEntity: the extra data of one block, which knows its level and position. */
public abstract class BlockEntity {
    protected final ServerLevel level;
    private final BlockPos pos;

    protected BlockEntity(ServerLevel level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }
}
