/*
 * SpeciesTable.of builds the table only from block ids whose living and dead forms are both
 * listed. parse splits an id into a namespaced species, a form read from the suffix, and a flag
 * for the dead prefix. twin maps an id to its opposite form, and lookups of unknown ids come back
 * empty.
 */
package io.github.elralix.livingreefs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class SpeciesTableTest {
    @Test
    void onlyLivingDeadPairsEnterTheTable() {
        // Four entries result: the two tube plants and the mod wall fan pair. The brain fan and
        // the dead fire block lack twins, sand does not parse, and the repeated dead tube id adds
        // nothing.
        SpeciesTable table = SpeciesTable.of(List.of("minecraft:tube_coral", "minecraft:dead_tube_coral",
                "minecraft:brain_coral_fan", "minecraft:dead_fire_coral_block", "minecraft:sand",
                "mod:tube_coral_wall_fan", "mod:dead_tube_coral_wall_fan", "minecraft:dead_tube_coral"));
        assertEquals(4, table.size());
        assertEquals(Optional.of(new SpeciesTable.Entry("minecraft:tube", CoralForm.PLANT, false)), table.lookup("minecraft:tube_coral"));
        assertEquals(Optional.of(new SpeciesTable.Entry("mod:tube", CoralForm.WALL_FAN, true)), table.lookup("mod:dead_tube_coral_wall_fan"));
        assertEquals(Optional.empty(), table.lookup("minecraft:brain_coral_fan"));
        assertEquals(Optional.empty(), table.lookup("minecraft:dead_fire_coral_block"));
        assertEquals(Optional.of("minecraft:dead_tube_coral"), table.twin("minecraft:tube_coral"));
        assertEquals(Optional.of("mod:tube_coral_wall_fan"), table.twin("mod:dead_tube_coral_wall_fan"));
        assertEquals(Optional.empty(), table.id("minecraft:tube", CoralForm.WALL_FAN, false));
    }

    @Test
    void parseReadsTheFormFromTheSuffixAndRejectsMalformedIds() {
        assertEquals(Optional.of(new SpeciesTable.Entry("minecraft:fire", CoralForm.BLOCK, false)), SpeciesTable.parse("minecraft:fire_coral_block"));
        assertEquals(Optional.of(new SpeciesTable.Entry("minecraft:fire", CoralForm.FAN, true)), SpeciesTable.parse("minecraft:dead_fire_coral_fan"));
        // Each of these ids lacks a namespace, a species or a known coral suffix, or repeats the
        // dead prefix.
        for (String bad : List.of("fire_coral", ":fire_coral", "minecraft:", "minecraft:_coral", "minecraft:dead_dead_fire_coral", "minecraft:coral_reef")) {
            assertEquals(Optional.empty(), SpeciesTable.parse(bad), bad);
        }
    }
}
