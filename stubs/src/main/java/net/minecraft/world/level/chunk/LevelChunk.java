package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ConduitBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Minecraft's LevelChunk: 16 by 16 columns from y -64 to 319 in sections of 16 cubed,
 * generated as a flat ocean (sand up to y 55, water sources from 56 to 62, air above).
 */
public class LevelChunk {
    private final ServerLevel level;
    private final int minX;
    private final int minZ;
    private final BlockState[][] sections = new BlockState[24][];
    private final int[] tickingStates = new int[24];
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public LevelChunk(ServerLevel level, int x, int z) {
        this.level = level;
        this.minX = x << 4;
        this.minZ = z << 4;
        for (int y = -64; y <= 62; y++) {
            BlockState state = (y <= 55 ? Blocks.SAND : Blocks.WATER).defaultBlockState();
            for (int dx = 0; dx < 16; dx++) {
                for (int dz = 0; dz < 16; dz++) {
                    setBlockState(new BlockPos(minX + dx, y, minZ + dz), state);
                }
            }
        }
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState[] section = sections[(pos.getY() + 64) >> 4];
        return section == null ? Blocks.AIR.defaultBlockState() : section[index(pos)];
    }

    /** Also counts the randomly ticking states of the section, and makes or drops a conduit's block entity. */
    public void setBlockState(BlockPos pos, BlockState state) {
        int s = (pos.getY() + 64) >> 4;
        if (sections[s] == null) {
            sections[s] = new BlockState[4096];
            Arrays.fill(sections[s], Blocks.AIR.defaultBlockState());
        }
        BlockState old = sections[s][index(pos)];
        tickingStates[s] += (state.isRandomlyTicking() ? 1 : 0) - (old.isRandomlyTicking() ? 1 : 0);
        sections[s][index(pos)] = state;
        if (state.is(Blocks.CONDUIT)) {
            blockEntities.put(pos.immutable(), new ConduitBlockEntity(level, pos.immutable()));
        } else {
            blockEntities.remove(pos);
        }
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }

    /** Each section that holds a randomly ticking state gets speed picks of a random cell. */
    public void tickRandomly(int speed, RandomSource random) {
        for (int s = 0; s < sections.length; s++) {
            for (int i = 0; i < speed && tickingStates[s] > 0; i++) {
                BlockPos pos = new BlockPos(minX + random.nextInt(16), (s << 4) - 64 + random.nextInt(16), minZ + random.nextInt(16));
                BlockState state = getBlockState(pos);
                if (state.isRandomlyTicking()) {
                    state.randomTick(level, pos, random);
                }
            }
        }
    }

    private static int index(BlockPos pos) {
        return (pos.getY() & 15) << 8 | (pos.getZ() & 15) << 4 | pos.getX() & 15;
    }
}
