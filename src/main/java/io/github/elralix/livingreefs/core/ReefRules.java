package io.github.elralix.livingreefs.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Pure biological rules: conditions in, decisions out. The caller resolves
 * all chances through a single random roll.
 */
public final class ReefRules {

	/** Ordered causes for the diagnostic output. */
	public enum Reason {
		DRY, HEAT, FROZEN_WATER, CONDUIT_SHELTER, REEF_WATER, CONDUIT_WATER, NEUTRAL_WATER,
		TOO_DARK, LIGHT_OK, FISH, SEA_PICKLES, CONDUIT_BOOST
	}

	public record Assessment(Health health, double growthChance, List<Reason> reasons) {
	}

	private ReefRules() {
	}

	/**
	 * Order matters: dryness is checked first, then stress, and the first verdict ends the
	 * assessment; the reasons list follows that same order.
	 */
	public static Assessment assess(Conditions c, Settings s) {
		List<Reason> reasons = new ArrayList<>();
		if (!c.wet()) {
			reasons.add(Reason.DRY);
			return new Assessment(Health.DORMANT, 0, List.copyOf(reasons));
		}

		boolean stress = false;
		if (c.heatNearby()) {
			reasons.add(Reason.HEAT);
			stress = true;
		}
		if (c.water() == WaterKind.FROZEN) {
			reasons.add(Reason.FROZEN_WATER);
			stress = true;
		}
		if (stress) {
			if (!c.conduitNearby()) {
				// Under stress with no conduit, growth is 0, so decide can only bleach or do
				// nothing.
				return new Assessment(Health.STRESSED, 0, List.copyOf(reasons));
			}
			reasons.add(Reason.CONDUIT_SHELTER);
			return new Assessment(Health.DORMANT, 0, List.copyOf(reasons));
		}

		boolean reefWater;
		if (c.water() == WaterKind.REEF) {
			reasons.add(Reason.REEF_WATER);
			reefWater = true;
		} else if (c.conduitNearby()) {
			reasons.add(Reason.CONDUIT_WATER);
			reefWater = true;
		} else {
			reasons.add(Reason.NEUTRAL_WATER);
			reefWater = false;
		}

		boolean lit = c.light() >= s.minLight();
		reasons.add(lit ? Reason.LIGHT_OK : Reason.TOO_DARK);

		if (reefWater && lit) {
			double chance = s.growthChance();
			if (c.tropicalFish() > 0) {
				reasons.add(Reason.FISH);
				// Boosts multiply: a growth chance of 0.01 with fish 2 and pickles 1.5 gives 0.03,
				// and the result is capped at 1.
				chance *= s.boosts().tropicalFish();
			}
			if (c.seaPickles() > 0) {
				reasons.add(Reason.SEA_PICKLES);
				chance *= s.boosts().seaPickles();
			}
			if (c.conduitNearby()) {
				reasons.add(Reason.CONDUIT_BOOST);
				chance *= s.boosts().conduit();
			}
			return new Assessment(Health.THRIVING, Math.min(1.0, chance), List.copyOf(reasons));
		}
		return new Assessment(Health.DORMANT, 0, List.copyOf(reasons));
	}

	/** Upper bound of any action's chance: the fully boosted growth chance
	 *  plus recovery, or the bleach chance, whichever is larger, capped at
	 *  one. Rolls at or above it can skip the world entirely. */
	public static double gate(Settings s) {
		// Example: growth 0.01, max boost 3, recovery 0.005 gives 0.035; with bleach at 0.02 the
		// gate stays 0.035. The gate must be at least every band decide can reach, or those
		// actions never fire.
		double thriving = Math.min(1.0, s.growthChance() * s.boosts().max()) + s.recoveryChance();
		return Math.min(1.0, Math.max(thriving, s.bleachChance()));
	}

	/**
	 * The roll cascade: {@code [0, b)} bleach on stressed corals,
	 * {@code [0, g)} growth on thriving corals, {@code [g, g + r)}
	 * recovery on thriving corals. Each disabled game rule empties its
	 * bands.
	 */
	public static Action decide(Assessment a, Settings s, double roll, boolean growthEnabled, boolean bleachingEnabled) {
		return switch (a.health()) {
			// The bleach and growth bands both start at 0; health picks only one of them per tick.
			case STRESSED -> bleachingEnabled && roll < s.bleachChance() ? Action.BLEACH : Action.NONE;
			// Turning off the growth rule also blocks recovery.
			case THRIVING -> !growthEnabled ? Action.NONE
					: roll < a.growthChance() ? Action.GROW
					: roll < a.growthChance() + s.recoveryChance() ? Action.RECOVER : Action.NONE;
			case DORMANT -> Action.NONE;
		};
	}
}
