package io.github.elralix.livingreefs;

import io.github.elralix.livingreefs.core.Action;
import io.github.elralix.livingreefs.core.Conditions;
import io.github.elralix.livingreefs.core.Facing;
import io.github.elralix.livingreefs.core.Placement;
import io.github.elralix.livingreefs.core.ReefRules;
import io.github.elralix.livingreefs.core.Settings;
import io.github.elralix.livingreefs.core.SpreadPlanner;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.shapes.CollisionContext;

/** Random-tick entry point for coral blocks. */
public final class ReefTicker {

	/**
	 * One instance is shared by every level; ReefStats has no locking, so this relies on random
	 * ticks running on the server thread.
	 */
	public static final ReefStats STATS = new ReefStats();

	private ReefTicker() {
	}

	/** Times the whole tick for the statistics (all skipped paths
	 *  included — they are the common case). */
	public static void onRandomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// The clock starts before the game-rule check, so skipped ticks are timed too.
		long started = System.nanoTime();
		Result result = tick(state, level, pos, random);
		// The action is NONE both when nothing was decided and when a decided change could not be
		// applied.
		STATS.recordTick(level.getGameTime(), System.nanoTime() - started, result.assessed, result.action);
	}

	private record Result(boolean assessed, Action action) {

		static final Result SKIPPED = new Result(false, Action.NONE);
	}

	private static Result tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		GameRules rules = level.getGameRules();
		boolean growth = rules.get(ReefGameRules.CORAL_GROWTH);
		boolean bleaching = rules.get(ReefGameRules.CORAL_BLEACHING);
		if (!growth && !bleaching) {
			return Result.SKIPPED;
		}
		Settings settings = LivingReefsConfig.get();
		// This single draw is passed on to decide, so the gate and the action bands are judged on
		// one value; a second draw would change the odds.
		double roll = random.nextDouble();
		// Cheap gate: almost every tick ends here without reading the
		// world. Growth and bleaching gates collapse into one draw — see
		// ReefRules#gate.
		if (roll >= ReefRules.gate(settings)) {
			return Result.SKIPPED;
		}
		return new Result(true, act(state, level, pos, random, settings, roll, growth, bleaching));
	}

	/**
	 * Evaluates this block as a coral and applies the outcome decided by
	 * {@code roll} (see {@link ReefRules#decide}): GROW places new living
	 * coral, RECOVER revives a nearby dead coral, BLEACH turns this coral
	 * into its dead twin. Returns what actually happened — a decided
	 * action whose placement fails resolves to NONE.
	 */
	public static Action act(
			BlockState state, ServerLevel level, BlockPos pos, RandomSource random,
			Settings settings, double roll, boolean growth, boolean bleaching) {
		ReefSpecies species = ReefSpecies.get();
		String id = species.coralId(state.getBlock());
		if (id == null) {
			return Action.NONE; // not a known living coral
		}
		Conditions conditions = ReefConditions.read(level, pos, state);
		ReefRules.Assessment assessment = ReefRules.assess(conditions, settings);
		Action action = ReefRules.decide(assessment, settings, roll, growth, bleaching);
		// The switch covers every Action constant, so adding a constant requires a case here.
		boolean changed = switch (action) {
			case GROW -> place(level, pos,
					SpreadPlanner.grow(new WorldReefView(level, pos, species), species.table(), id, settings, random::nextInt),
					settings, false);
			case RECOVER -> place(level, pos,
					SpreadPlanner.recover(new WorldReefView(level, pos, species), species.table(), id, random::nextInt),
					settings, true);
			case BLEACH -> bleach(level, pos, state, species, settings);
			case NONE -> false;
		};
		return changed ? action : Action.NONE;
	}

	private static boolean place(ServerLevel level, BlockPos source, Optional<Placement> planned,
			Settings settings, boolean revive) {
		if (planned.isEmpty()) {
			return false;
		}
		Placement p = planned.get();
		Optional<Block> block = ReefSpecies.block(p.id());
		if (block.isEmpty()) {
			return false;
		}
		BlockPos target = source.offset(p.dx(), p.dy(), p.dz());
		// Only properties the new block shares with whatever occupies the target are copied over.
		BlockState state = block.get().withPropertiesOf(level.getBlockState(target));
		// A facing is applied only when the block has the property; for other blocks it is
		// ignored.
		if (p.facing() != null && state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
			state = state.setValue(BlockStateProperties.HORIZONTAL_FACING, direction(p.facing()));
		}
		// This check runs after the facing is set, because a wall fan's support depends on the
		// side it faces.
		if (!state.canSurvive(level, target)) {
			return false; // no support at the target
		}
		// A revived coral next to unsheltered heat would only bleach again.
		if (revive && ReefConditions.heatNear(level, target) && !ReefConditions.conduitNear(level, target)) {
			return false;
		}
		// Only growth is checked against entities; a revive skips this test.
		if (!revive && !level.isUnobstructed(state, target, CollisionContext.empty())) {
			return false; // blocked by an entity
		}
		// Updates neighbours and sends the change to clients (growth is visible).
		level.setBlock(target, state, Block.UPDATE_ALL);
		particles(level, target, ParticleTypes.HAPPY_VILLAGER, settings);
		return true;
	}

	/** Kills the coral at {@code pos} under environmental stress; returns
	 *  false when the coral has no dead twin. */
	private static boolean bleach(ServerLevel level, BlockPos pos, BlockState state, ReefSpecies species, Settings settings) {
		// An unregistered block or one with no dead twin leaves the world unchanged.
		String id = species.coralId(state.getBlock());
		Optional<Block> dead = Optional.ofNullable(id)
				.flatMap(species.table()::twin)
				.flatMap(ReefSpecies::block);
		if (dead.isEmpty()) {
			return false;
		}
		// Shared properties, such as facing, carry over to the dead block.
		level.setBlock(pos, dead.get().withPropertiesOf(state), Block.UPDATE_ALL);
		particles(level, pos, ParticleTypes.WHITE_ASH, settings);
		return true;
	}

	private static void particles(ServerLevel level, BlockPos pos, SimpleParticleType type, Settings settings) {
		if (settings.particles()) {
			// Eight particles, spread 0.3 around the block centre, with zero speed.
			level.sendParticles(type, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
					8, 0.3, 0.3, 0.3, 0.0);
		}
	}

	/**
	 * The switch covers every Facing constant, so a new constant will not compile without a case.
	 */
	static Direction direction(Facing facing) {
		return switch (facing) {
			case NORTH -> Direction.NORTH;
			case SOUTH -> Direction.SOUTH;
			case WEST -> Direction.WEST;
			case EAST -> Direction.EAST;
		};
	}
}
