/*
 * Runs SpreadPlanner on a ReefView backed by a map of offsets from the source, so each case sets
 * only the cells it needs. grow picks a target from scripted dice, recover revives a dead
 * neighbour of the same species, and openSpots counts every cell grow could plant into. In every
 * grow case here, the first three rolls map to the target as x = roll−2, z = roll−2, y = roll−1.
 */
package io.github.elralix.livingreefs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** The source coral stands at the origin; below y 0 is sand, above it water, unless a cell is set. */
class SpreadPlannerTest {
    /**
     * SAND and coral blocks made by put share the second flag, while plants, fans and the slab do
     * not.
     */
    private static final ReefView.Cell SAND = new ReefView.Cell(false, true, false, null);
    private static final ReefView.Cell STONE_SLAB = new ReefView.Cell(false, false, false, null);
    private static final SpeciesTable TABLE = SpeciesTable.of(Stream.of("brain", "tube", "dead_brain", "dead_tube")
            .flatMap(species -> Stream.of(CoralForm.values()).map(form -> "minecraft:" + species + form.suffix())).toList());

    private final Map<List<Integer>, ReefView.Cell> cells = new HashMap<>();
    /**
     * Keys are Lists, so lookups match by value; an unset cell is sand below the source's layer
     * and water elsewhere.
     */
    private final ReefView view = (dx, dy, dz) -> cells.getOrDefault(List.of(dx, dy, dz), dy < 0 ? SAND : ReefView.Cell.WATER);

    private void put(int dx, int dy, int dz, String path) {
        cells.put(List.of(dx, dy, dz), new ReefView.Cell(false, path.endsWith("_block"), true, "minecraft:" + path));
    }

    /** Gives the rolls in order, each capped below its bound. */
    private static Dice dice(int... rolls) {
        // The one-slot array lets the lambda advance through the rolls. Each roll is capped at
        // bound−1, so a large scripted roll such as 9 picks the last option.
        int[] next = {0};
        return bound -> Math.min(rolls[next[0]++], bound - 1);
    }

    private Optional<Placement> grow(String source, Dice dice) {
        return SpreadPlanner.grow(view, TABLE, "minecraft:" + source, Settings.DEFAULTS, dice);
    }

    @Test
    void growPlantsTheSourceSpeciesOnSubstrate() {
        put(0, 0, 0, "brain_coral");
        // Rolls 3, 2 and 1 give the target (1,0,0), which sits on sand; the fourth roll then
        // yields the brain fan.
        assertEquals(Optional.of(new Placement(1, 0, 0, "minecraft:brain_coral_fan", null)), grow("brain_coral", dice(3, 2, 1, 1)));
    }

    @Test
    void blocksGrowFromBlocksOnlyWhileTheReefBelowIsLow() {
        put(0, 0, 0, "brain_coral_block");
        // Over plain sand, rolls 2, 2, 2 target (0,1,0) on top of the block and a block grows
        // there. Once two coral blocks stack under the source, the same rolls yield a fan instead.
        assertEquals(Optional.of(new Placement(0, 1, 0, "minecraft:brain_coral_block", null)), grow("brain_coral_block", dice(2, 2, 2, 9)));
        put(0, -1, 0, "brain_coral_block");
        put(0, -2, 0, "tube_coral_block");
        assertEquals(Optional.of(new Placement(0, 1, 0, "minecraft:brain_coral_fan", null)), grow("brain_coral_block", dice(2, 2, 2, 9)));
    }

    @Test
    void withoutSubstrateBelowAWallFanHangsOnASubstrateSide() {
        put(0, 0, 0, "tube_coral_block");
        put(0, 1, 0, "tube_coral_block");
        // The target (1,1,0) has water below but the coral block at (0,1,0) to its west, so a wall
        // fan hangs there facing east. At (2,1,0) no substrate touches the cell, so nothing grows.
        assertEquals(Optional.of(new Placement(1, 1, 0, "minecraft:tube_coral_wall_fan", Facing.EAST)), grow("tube_coral_block", dice(3, 2, 2, 0)));
        assertEquals(Optional.empty(), grow("tube_coral_block", dice(4, 2, 2, 0)));
    }

    @Test
    void growNeedsALivingSourceAndOpenRoomyWater() {
        put(0, 0, 0, "brain_coral");
        // A dead source grows nothing, and rolls 2, 2, 1 target the source's own cell. The slab
        // two above (1,0,0) blocks the otherwise valid target.
        assertEquals(Optional.empty(), grow("dead_brain_coral", dice(3, 2, 1, 0)));
        assertEquals(Optional.empty(), grow("brain_coral", dice(2, 2, 1, 0)));
        cells.put(List.of(1, 2, 0), STONE_SLAB);
        assertEquals(Optional.empty(), grow("brain_coral", dice(3, 2, 1, 0)));
        // Twelve foreign corals one layer up still allow planting at (0,0,1); the thirteenth at
        // (-1,1,3) makes grow refuse the same rolls.
        for (int z = -1; z <= 3; z++) {
            put(-2, 1, z, "tube_coral");
            put(2, 1, z, "tube_coral");
        }
        put(-1, 1, -1, "tube_coral");
        put(1, 1, -1, "tube_coral");
        assertEquals(Optional.of(new Placement(0, 0, 1, "minecraft:brain_coral", null)), grow("brain_coral", dice(2, 3, 1, 0)));
        put(-1, 1, 3, "tube_coral");
        assertEquals(Optional.empty(), grow("brain_coral", dice(2, 3, 1, 0)));
    }

    @Test
    void recoveryRevivesAWetDeadNeighbourOfTheSameSpeciesInItsForm() {
        put(1, 0, 0, "dead_brain_coral_fan");
        put(-1, 0, 0, "dead_tube_coral_fan");
        put(0, 1, 0, "brain_coral_fan");
        cells.put(List.of(0, 0, 1), new ReefView.Cell(false, false, false, "minecraft:dead_brain_coral"));
        // Only the dead brain fan at +x comes back, in its living form. The other rolls reach a
        // dead coral of another species, a living fan, the dead brain plant whose third flag is
        // off, and the source's own cell.
        assertEquals(Optional.of(new Placement(1, 0, 0, "minecraft:brain_coral_fan", null)),
                SpreadPlanner.recover(view, TABLE, "minecraft:brain_coral_block", dice(2, 1, 1)));
        for (Dice other : List.of(dice(0, 1, 1), dice(1, 2, 1), dice(1, 1, 2), dice(1, 1, 1))) {
            assertEquals(Optional.empty(), SpreadPlanner.recover(view, TABLE, "minecraft:brain_coral_block", other));
        }
    }

    @Test
    void openSpotsCountsEachCellThatGrowCouldPlantInto() {
        // With radius 1, the eight sand cells around the source at its own level are open. The
        // slab at (1,2,1) closes (1,0,1), and the block at (-1,0,0) fills one spot but opens
        // (-1,1,0) on top of itself, giving 8−1−1+1 = 7. A dead source has no spots at all.
        Settings radiusOne = new Settings(0.04, 0.04, 0.25, 1, 2, 14, 3, 1, Settings.Boosts.DEFAULTS, true,
                Settings.PermissionLevels.DEFAULTS);
        put(0, 0, 0, "brain_coral");
        assertEquals(8, SpreadPlanner.openSpots(view, TABLE, "minecraft:brain_coral", radiusOne));
        cells.put(List.of(1, 2, 1), STONE_SLAB);
        put(-1, 0, 0, "brain_coral_block");
        assertEquals(7, SpreadPlanner.openSpots(view, TABLE, "minecraft:brain_coral", radiusOne));
        assertEquals(0, SpreadPlanner.openSpots(view, TABLE, "minecraft:dead_brain_coral", radiusOne));
    }
}
