/*
 * Pure checks of ReefRules. assess turns a Conditions record into a health, a growth chance and an
 * ordered list of reasons. gate gives the share of the roll range that any action can use, and
 * decide splits a roll into grow, recover and bleach bands, each enabled by its game-rule flag.
 */
package io.github.elralix.livingreefs.core;

import static io.github.elralix.livingreefs.core.ReefRules.Reason.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ReefRulesTest {
    private static final Settings S = Settings.DEFAULTS;

    private static ReefRules.Assessment assess(boolean wet, WaterKind water, int light, boolean heat, boolean conduit,
            int pickles, int fish) {
        return ReefRules.assess(new Conditions(wet, water, light, heat, conduit, pickles, fish), S);
    }

    private static ReefRules.Assessment is(Health health, double chance, ReefRules.Reason... reasons) {
        return new ReefRules.Assessment(health, chance, List.of(reasons));
    }

    @Test
    void dryComesFirstThenStressThenWaterAndLight() {
        // Dryness wins over everything else: even with heat and frozen water, only DRY is listed.
        // Wet heat means stressed unless a conduit shelters, which leaves the coral dormant.
        // Without heat, neutral water or light 0 leaves it dormant, while reef water at light 1
        // thrives at the base growth chance of 0.04.
        assertEquals(is(Health.DORMANT, 0, DRY), assess(false, WaterKind.FROZEN, 15, true, false, 0, 0));
        assertEquals(is(Health.STRESSED, 0, HEAT, FROZEN_WATER), assess(true, WaterKind.FROZEN, 15, true, false, 0, 0));
        assertEquals(is(Health.DORMANT, 0, HEAT, CONDUIT_SHELTER), assess(true, WaterKind.REEF, 15, true, true, 0, 0));
        assertEquals(is(Health.DORMANT, 0, NEUTRAL_WATER, LIGHT_OK), assess(true, WaterKind.NEUTRAL, 15, false, false, 0, 0));
        assertEquals(is(Health.DORMANT, 0, REEF_WATER, TOO_DARK), assess(true, WaterKind.REEF, 0, false, false, 0, 0));
        assertEquals(is(Health.THRIVING, 0.04, REEF_WATER, LIGHT_OK), assess(true, WaterKind.REEF, 1, false, false, 0, 0));
    }

    @Test
    void boostsMultiplyAndAConduitMakesAnyWaterAReef() {
        // A conduit turns neutral water into reef water. Two pickles and three fish each apply
        // their boost once, giving 0.04×1.5×1.5×2.0 = 0.18, with the reasons listed as fish,
        // pickles, then conduit.
        ReefRules.Assessment boosted = assess(true, WaterKind.NEUTRAL, 5, false, true, 2, 3);
        assertEquals(List.of(CONDUIT_WATER, LIGHT_OK, FISH, SEA_PICKLES, CONDUIT_BOOST), boosted.reasons());
        assertEquals(0.04 * 1.5 * 1.5 * 2.0, boosted.growthChance(), 1e-12);
        // Growth of 0.5 times boosts of 10, 10 and 10 makes 500, which is capped at 1.0.
        Settings sure = new Settings(0.5, 0, 0, 2, 2, 14, 3, 1, new Settings.Boosts(10, 10, 10), true, S.permissionLevels());
        assertEquals(1.0, ReefRules.assess(new Conditions(true, WaterKind.REEF, 5, false, false, 1, 1), sure).growthChance());
    }

    @Test
    void gateCoversEveryBandAndIsCappedAtOne() {
        // All three cases fit the larger of growth×all boosts + recovery and bleach, capped at 1.
        // First, 0.01×3 + 0.005 = 0.035 beats 0.02. Second, bleach 0.25 wins. Third, 1.5 + 0.9 is
        // capped at 1.0.
        Settings s = new Settings(0.01, 0.005, 0.02, 2, 2, 14, 3, 1, new Settings.Boosts(1.5, 2, 1), true, S.permissionLevels());
        assertEquals(0.035, ReefRules.gate(s), 1e-12);
        assertEquals(0.25, ReefRules.gate(new Settings(0.01, 0.005, 0.25, 2, 2, 14, 3, 1, s.boosts(), true, S.permissionLevels())));
        assertEquals(1.0, ReefRules.gate(new Settings(0.5, 0.9, 0, 2, 2, 14, 3, 1, s.boosts(), true, S.permissionLevels())));
    }

    @Test
    void decideSplitsTheRollIntoBandsAndHonoursTheGameRules() {
        // With growth at 0.1, rolls below 0.1 grow. The default recovery chance then takes [0.1,
        // 0.14), and 0.14 does nothing. A stressed coral bleaches below 0.25, and a dormant one
        // never acts.
        ReefRules.Assessment thriving = is(Health.THRIVING, 0.1);
        ReefRules.Assessment stressed = is(Health.STRESSED, 0);
        assertEquals(Action.GROW, ReefRules.decide(thriving, S, 0.099, true, true));
        assertEquals(Action.RECOVER, ReefRules.decide(thriving, S, 0.1, true, true));
        assertEquals(Action.NONE, ReefRules.decide(thriving, S, 0.14, true, true));
        // The fourth argument switches growth and recovery off for thriving coral, and the fifth
        // switches bleaching off for stressed coral.
        assertEquals(Action.NONE, ReefRules.decide(thriving, S, 0.0, false, true));
        assertEquals(Action.BLEACH, ReefRules.decide(stressed, S, 0.249, true, true));
        assertEquals(Action.NONE, ReefRules.decide(stressed, S, 0.25, true, true));
        assertEquals(Action.NONE, ReefRules.decide(stressed, S, 0.0, true, false));
        assertEquals(Action.NONE, ReefRules.decide(is(Health.DORMANT, 0), S, 0.0, true, true));
    }
}
