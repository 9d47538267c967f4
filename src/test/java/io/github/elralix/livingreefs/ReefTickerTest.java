/*
 * Runs ReefTicker on a live test-server level to check growth with and without particles, recovery
 * blocked by heat, bleaching that keeps the block's state, conduit shelter, and the reef game
 * rules. The settings put exactly one of the three chances at 1 and the rest at 0, so only that
 * action can happen. Each attempt passes a roll of 0, and attempts repeat because target choice
 * still draws from the seeded random source.
 */
package io.github.elralix.livingreefs;

import static io.github.elralix.livingreefs.TestServer.id;
import static io.github.elralix.livingreefs.TestServer.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.elralix.livingreefs.core.Action;
import io.github.elralix.livingreefs.core.Settings;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;

class ReefTickerTest {
    private final MinecraftServer server = TestServer.start();
    private final ServerLevel level = server.overworld();
    private final RandomSource random = new RandomSource(7);

    /**
     * Only the three chances and the particle flag vary; the other positional fields stay fixed
     * across these tests.
     */
    private static Settings chances(double growth, double recovery, double bleach, boolean particles) {
        return new Settings(growth, recovery, bleach, 2, 2, 14, 3, 1, Settings.Boosts.DEFAULTS, particles,
                Settings.PermissionLevels.DEFAULTS);
    }

    /** Acts with a roll of 0 until the action happens, at most 200 times; returns the last result. */
    private Action actUntil(Action wanted, BlockPos pos, Settings settings) {
        Action action = Action.NONE;
        // A draw from the random source can still miss a usable target, so the loop retries,
        // stopping early once the wanted action appears.
        for (int i = 0; i < 200 && action != wanted; i++) {
            // A roll of 0 falls into the first band with any width, and with the other chances at
            // 0 that band is the wanted action.
            action = ReefTicker.act(level.getBlockState(pos), level, pos, random, settings, 0, true, true);
        }
        return action;
    }

    /**
     * Counts brain coral in a 5×5×3 box around 5 56 5: i%5 gives x 3..7, i/5%5 gives z 3..7, and
     * i/25 gives y 56..58. id returns null for blocks that are not coral, so those count as 0.
     */
    private int brainCoral() {
        int count = 0;
        for (int i = 0; i < 75; i++) {
            String id = id(level, 3 + i % 5, 56 + i / 25, 3 + i / 5 % 5);
            count += id != null && id.startsWith("minecraft:brain") ? 1 : 0;
        }
        return count;
    }

    @Test
    void growSpreadsTheSpeciesWithParticlesForPlayersNearbyWhenOn() {
        set(level, 5, 56, 5, "minecraft:brain_coral_block");
        // Near is 15 blocks away along z, close enough to receive the growth particles.
        ServerPlayer near = server.getPlayerList().join("Near", 5, 57, 20, 0, 0, 0);
        assertEquals(Action.GROW, actUntil(Action.GROW, new BlockPos(5, 56, 5), chances(1, 0, 0, true)));
        assertEquals(2, brainCoral());
        assertEquals(1, near.particles.size());
        assertTrue(near.particles.get(0).startsWith("minecraft:happy_villager x8 at "));
        // With particles off, the second growth adds a third brain coral but no second particle
        // batch, so the list keeps one entry.
        assertEquals(Action.GROW, actUntil(Action.GROW, new BlockPos(5, 56, 5), chances(1, 0, 0, false)));
        assertEquals(3, brainCoral());
        assertEquals(1, near.particles.size());
    }

    @Test
    void recoveryRevivesADeadNeighbourOfTheSameKindUnlessHeatIsNearIt() {
        set(level, 8, 56, 8, "minecraft:tube_coral_block");
        set(level, 9, 56, 8, "minecraft:dead_tube_coral_fan");
        // The dead tube fan next to the living tube block comes back as the living fan of the same
        // form.
        assertEquals(Action.RECOVER, actUntil(Action.RECOVER, new BlockPos(8, 56, 8), chances(0, 1, 0, true)));
        assertEquals("minecraft:tube_coral_fan", id(level, 9, 56, 8));

        set(level, 8, 56, -8, "minecraft:tube_coral_block");
        set(level, 9, 56, -8, "minecraft:dead_tube_coral_fan");
        set(level, 11, 55, -8, "minecraft:magma_block");
        // The magma at 11 55 -8 is near the dead fan, so 200 tries end with NONE and the fan stays
        // dead.
        assertEquals(Action.NONE, actUntil(Action.RECOVER, new BlockPos(8, 56, -8), chances(0, 1, 0, true)));
        assertEquals("minecraft:dead_tube_coral_fan", id(level, 9, 56, -8));
    }

    @Test
    void heatBleachesIntoTheDeadTwinKeepingItsStateUnlessAConduitShelters() {
        BlockPos fan = new BlockPos(13, 56, 12);
        // Bleaching swaps in the dead twin and carries over the block's properties, so the wall
        // fan is set facing east and not waterlogged to check both after the swap.
        level.setBlock(fan, TestServer.block("minecraft:fire_coral_wall_fan")
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST)
                .setValue(BlockStateProperties.WATERLOGGED, false), 3);
        set(level, 13, 55, 13, "minecraft:magma_block");
        assertEquals(Action.BLEACH, actUntil(Action.BLEACH, fan, chances(0, 0, 1, false)));
        BlockState dead = level.getBlockState(fan);
        assertEquals("minecraft:dead_fire_coral_wall_fan", id(level, 13, 56, 12));
        assertEquals(Direction.EAST, dead.getValue(BlockStateProperties.HORIZONTAL_FACING));
        assertFalse(dead.getValue(BlockStateProperties.WATERLOGGED));

        set(level, 13, 56, -12, "minecraft:fire_coral");
        set(level, 13, 55, -11, "minecraft:magma_block");
        set(level, 13, 58, -3, "minecraft:conduit");
        // The conduit nine blocks above and along z shelters the coral from the magma, so it never
        // bleaches.
        assertEquals(Action.NONE, actUntil(Action.BLEACH, new BlockPos(13, 56, -12), chances(0, 0, 1, false)));
        assertEquals("minecraft:fire_coral", id(level, 13, 56, -12));
    }

    @Test
    void gameRulesGateTheRandomTick() {
        BlockPos pos = new BlockPos(15, 56, 15);
        set(level, 15, 56, 15, "minecraft:horn_coral_block");
        set(level, 15, 55, 14, "minecraft:magma_block");
        // With both rules off, onRandomTick still counts each tick but assesses nothing. STATS is
        // shared, so before and after values are compared instead of absolute counts.
        level.getGameRules().set(ReefGameRules.CORAL_GROWTH, false, server);
        level.getGameRules().set(ReefGameRules.CORAL_BLEACHING, false, server);
        long ticks = ReefTicker.STATS.randomTicks();
        long assessed = ReefTicker.STATS.assessed();
        for (int i = 0; i < 100; i++) {
            ReefTicker.onRandomTick(level.getBlockState(pos), level, pos, random);
        }
        assertEquals(ticks + 100, ReefTicker.STATS.randomTicks());
        assertEquals(assessed, ReefTicker.STATS.assessed());
        assertEquals("minecraft:horn_coral_block", id(level, 15, 56, 15));

        // Turning bleaching back on lets the magma under a diagonal neighbour bleach the block
        // within 200 real random ticks.
        level.getGameRules().set(ReefGameRules.CORAL_BLEACHING, true, server);
        for (int i = 0; i < 200 && "minecraft:horn_coral_block".equals(id(level, 15, 56, 15)); i++) {
            ReefTicker.onRandomTick(level.getBlockState(pos), level, pos, random);
        }
        assertEquals("minecraft:dead_horn_coral_block", id(level, 15, 56, 15));
    }
}
