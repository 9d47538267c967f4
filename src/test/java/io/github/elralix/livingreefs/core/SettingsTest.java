/*
 * checked clamps each field into its range and adds one warning per changed field, in field order;
 * the defaults pass with no warnings.
 */
package io.github.elralix.livingreefs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class SettingsTest {
    @Test
    void defaultsPassUnchanged() {
        assertEquals(new Settings.Checked(Settings.DEFAULTS, List.of()), Settings.DEFAULTS.checked());
    }

    @Test
    void outOfRangeValuesAreClampedInFieldOrderWithAWarningEach() {
        // NaN and -0.0 each become 0.0 with a warning, so -0.0 counts as out of range although it
        // compares equal to 0. The in-range fields produce no warnings. Values above a range take
        // the top value: 9 becomes 8, 16 becomes 15, and 5 becomes 4. A fish boost of 0 rises to
        // 1.
        Settings.Checked checked = new Settings(Double.NaN, -0.0, 0.25, 2, 9, 14, 3, 16, new Settings.Boosts(0, 1.5, 2),
                false, new Settings.PermissionLevels(0, 5)).checked();
        assertEquals(new Settings(0, 0, 0.25, 2, 8, 14, 3, 15, new Settings.Boosts(1, 1.5, 2), false,
                new Settings.PermissionLevels(0, 4)), checked.settings());
        assertEquals(List.of(
                "growthChance = NaN is outside 0.0..1.0, using 0.0",
                "recoveryChance = -0.0 is outside 0.0..1.0, using 0.0",
                "minWaterAbove = 9 is outside 1..8, using 8",
                "minLight = 16 is outside 0..15, using 15",
                "boosts.tropicalFish = 0.0 is outside 1.0..10.0, using 1.0",
                "permissionLevels.admin = 5 is outside 0..4, using 4"), checked.warnings());
    }
}
