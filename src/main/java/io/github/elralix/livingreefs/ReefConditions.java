/*
 * Collects, for one coral position, everything the health rules look at into a core Conditions
 * record: wetness, the biome's water kind, the brightest nearby light, heat sources and
 * waterlogged sea pickles in a 5×5×5 cube, an active conduit within 16 blocks, and tropical fish
 * within 6 blocks. The block scans read through WorldReefView.stateIfLoaded, and the conduit
 * search only looks at chunks that are already loaded. heatNear repeats the heat part of the scan
 * on its own.
 */
package io.github.elralix.livingreefs;

import io.github.elralix.livingreefs.core.Conditions;
import io.github.elralix.livingreefs.core.WaterKind;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.fish.TropicalFish;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SeaPickleBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ConduitBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

/** Reads the conditions a coral's health depends on from the world around it. */
public final class ReefConditions {
    /** Heat sources and sea pickles count within this many blocks. */
    public static final int NEAR = 2;

    /** Tropical fish count within this many blocks. */
    public static final int FISH_RADIUS = 6;

    /**
     * An active conduit counts when its block position lies within this many blocks, measured by
     * squared distance.
     */
    public static final int CONDUIT_RADIUS = 16;

    private ReefConditions() {}

    public static Conditions read(ServerLevel level, BlockPos pos, BlockState state) {
        boolean wet = WorldReefView.isWet(level, pos, state);

        boolean heat = false;
        int pickles = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // With NEAR at 2, each axis runs from -2 to 2, giving 125 positions that include the coral
        // itself.
        for (int dx = -NEAR; dx <= NEAR; dx++) {
            for (int dy = -NEAR; dy <= NEAR; dy++) {
                for (int dz = -NEAR; dz <= NEAR; dz++) {
                    BlockState near = WorldReefView.stateIfLoaded(level, cursor.setWithOffset(pos, dx, dy, dz));
                    // A null state means the position is not loaded; it counts neither as heat nor
                    // as a pickle.
                    if (near == null) continue;
                    // The scan goes on after heat is found, because pickles anywhere in the cube
                    // still have to be counted.
                    if (near.is(ReefTags.REEF_HEAT_SOURCES)) {
                        heat = true;
                    } else if (near.is(Blocks.SEA_PICKLE) && near.getValue(SeaPickleBlock.WATERLOGGED)) {
                        pickles++;
                    }
                }
            }
        }

        // The box is the coral's block cube grown by 6 on every side, a 13×13×13 region, and each
        // fish entity found in it counts once.
        int fish = level.getEntitiesOfClass(TropicalFish.class, new AABB(pos).inflate(FISH_RADIUS)).size();

        return new Conditions(
                wet,
                waterKind(level.getBiome(pos)),
                lightAt(level, pos),
                heat,
                conduitNear(level, pos),
                pickles,
                fish);
    }

    /** Only the heat scan of {@link #read}. */
    static boolean heatNear(ServerLevel level, BlockPos pos) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -NEAR; dx <= NEAR; dx++) {
            for (int dy = -NEAR; dy <= NEAR; dy++) {
                for (int dz = -NEAR; dz <= NEAR; dz++) {
                    BlockState near = WorldReefView.stateIfLoaded(level, cursor.setWithOffset(pos, dx, dy, dz));
                    // Returns at the first heat source, unlike read, which keeps scanning to count
                    // pickles.
                    if (near != null && near.is(ReefTags.REEF_HEAT_SOURCES)) return true;
                }
            }
        }
        return false;
    }

    static WaterKind waterKind(Holder<Biome> biome) {
        // Frozen is tested first, so a biome carrying both tags counts as frozen.
        if (biome.is(ReefTags.FROZEN_WATERS)) return WaterKind.FROZEN;
        if (biome.is(ReefTags.REEF_WATERS)) return WaterKind.REEF;
        return WaterKind.NEUTRAL;
    }

    /** Brightest of the block and its six neighbours. */
    public static int lightAt(ServerLevel level, BlockPos pos) {
        int light = brightness(level, pos);
        for (Direction direction : Direction.values()) {
            // Each of the seven positions uses the larger of sky light and block light; block
            // light from nearby sea pickles can raise the result, which is what the TOO_DARK hint
            // refers to.
            light = Math.max(light, brightness(level, pos.relative(direction)));
        }
        return light;
    }

    private static int brightness(ServerLevel level, BlockPos pos) {
        return Math.max(
                level.getBrightness(LightLayer.SKY, pos),
                level.getBrightness(LightLayer.BLOCK, pos));
    }

    static boolean conduitNear(ServerLevel level, BlockPos pos) {
        // The arithmetic shift turns block coordinates into chunk coordinates and rounds negatives
        // down: x = -1 gives -17 >> 4 = -2 and 15 >> 4 = 0, so chunks -2 to 0 are searched.
        int minChunkX = (pos.getX() - CONDUIT_RADIUS) >> 4;
        int maxChunkX = (pos.getX() + CONDUIT_RADIUS) >> 4;
        int minChunkZ = (pos.getZ() - CONDUIT_RADIUS) >> 4;
        int maxChunkZ = (pos.getZ() + CONDUIT_RADIUS) >> 4;
        // Comparing squared distances avoids a square root; the long cast keeps the product in
        // long arithmetic.
        long radiusSquared = (long) CONDUIT_RADIUS * CONDUIT_RADIUS;

        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                // getChunkNow: only look at chunks that are already loaded
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) continue;
                for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
                    if (blockEntity instanceof ConduitBlockEntity conduit
                            && conduit.isActive()
                            && conduit.getBlockPos().distSqr(pos) <= radiusSquared) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
