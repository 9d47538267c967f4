/*
 * Builds the /livingreefs command tree and its /reef alias, each node gated by a permission node
 * with a fallback level taken from the config. The check subcommand gets a position either from
 * the block the player is looking at or from a typed position limited by distance, looks the block
 * up in the species table and sends the lines built by report. report reads the world through
 * ReefConditions, hands the result to ReefRules.assess, and for thriving coral counts open spread
 * spots; outlook turns a chance and the random tick speed into an expected wall-clock time. stats
 * prints the shared ReefTicker counters, and reload rereads the config.
 */
package io.github.elralix.livingreefs;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.LiteralCommandNode;

import io.github.elralix.livingreefs.core.Conditions;
import io.github.elralix.livingreefs.core.Health;
import io.github.elralix.livingreefs.core.ReefRules;
import io.github.elralix.livingreefs.core.Settings;
import io.github.elralix.livingreefs.core.SpeciesTable;
import io.github.elralix.livingreefs.core.SpreadPlanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** {@code /livingreefs} (alias {@code /reef}). */
public final class LivingReefsCommands {
    private static final SimpleCommandExceptionType NO_TARGET =
            new SimpleCommandExceptionType(Component.literal("Look at a coral or give a position"));

    private static final SimpleCommandExceptionType NOT_CORAL =
            new SimpleCommandExceptionType(Component.literal("That block is not coral"));

    // how close a non-admin must stand to check a typed position
    static final int CHECK_RANGE = 16;

    private static final SimpleCommandExceptionType TOO_FAR = new SimpleCommandExceptionType(
            Component.literal("Stand within " + CHECK_RANGE + " blocks of the coral to check it"));

    private LivingReefsCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // dispatcher.register returns the built literal node so the alias below can redirect to
        // it; reload carries a second requirement on top of the canUse gate of the root.
        LiteralCommandNode<CommandSourceStack> root = dispatcher.register(Commands.literal("livingreefs")
                .requires(LivingReefsCommands::canUse)
                .then(Commands.literal("check")
                        .executes(c -> check(c, lookedAt(c)))
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(c -> check(c, nearbyPos(c)))))
                .then(Commands.literal("stats").executes(LivingReefsCommands::stats))
                .then(Commands.literal("reload")
                        .requires(LivingReefsCommands::canAdmin)
                        .executes(LivingReefsCommands::reload)));
        // The alias repeats the canUse requirement so /reef is gated the same way as /livingreefs;
        // the redirect then continues parsing with root's children.
        dispatcher.register(Commands.literal("reef").requires(LivingReefsCommands::canUse).redirect(root));
    }

    static boolean canUse(CommandSourceStack source) {
        // The permission node decides first; when no permissions provider answers, the level from
        // the config is mapped through PermissionLevel.byId and compared with the source's level.
        return Permissions.check(source, "livingreefs.use",
                PermissionLevel.byId(LivingReefsConfig.get().permissionLevels().use()));
    }

    static boolean canAdmin(CommandSourceStack source) {
        return Permissions.check(source, "livingreefs.admin",
                PermissionLevel.byId(LivingReefsConfig.get().permissionLevels().admin()));
    }

    private static BlockPos lookedAt(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayer();
        if (player == null) throw NO_TARGET.create();
        // The ray reaches as far as the player's block interaction range and ignores fluids (the
        // false argument), so a coral under water is hit instead of the water itself.
        HitResult hit = player.pick(player.blockInteractionRange(), 1.0f, false);
        // A ray that hits nothing comes back as a MISS result, so the type check keeps a miss from
        // yielding a position.
        if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK) {
            return blockHit.getBlockPos();
        }
        throw NO_TARGET.create();
    }

    /** A typed position must be within CHECK_RANGE of the source, unless the source may admin. */
    private static BlockPos nearbyPos(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack source = c.getSource();
        BlockPos pos = BlockPosArgument.getBlockPos(c, "pos");
        // Compares the block's centre with the source position using a strict less-than, so a
        // source exactly 16 blocks away is refused; sources that pass canAdmin skip the distance
        // test.
        if (!canAdmin(source) && !Vec3.atCenterOf(pos).closerThan(source.getPosition(), CHECK_RANGE)) {
            throw TOO_FAR.create();
        }
        // Reading the argument again through getLoadedBlockPos rejects positions that are unloaded
        // or outside the world, after the range test has passed.
        return BlockPosArgument.getLoadedBlockPos(c, "pos");
    }

    private static int check(CommandContext<CommandSourceStack> c, BlockPos pos)
            throws CommandSyntaxException {
        ServerLevel level = c.getSource().getLevel();
        BlockState state = level.getBlockState(pos);
        ReefSpecies species = ReefSpecies.get();
        // Only blocks the species table recognised when it was built have an entry; any other
        // block ends the command with the not-coral error.
        Optional<SpeciesTable.Entry> entry = species.entry(state.getBlock());
        if (entry.isEmpty()) throw NOT_CORAL.create();
        for (Component line : report(level, pos, state, entry.get())) {
            c.getSource().sendSuccess(() -> line, false);
        }
        return 1;
    }

    /** Chat lines describing a coral: its state, the reasons, and the outlook. */
    public static List<Component> report(ServerLevel level, BlockPos pos, BlockState state,
            SpeciesTable.Entry entry) {
        List<Component> lines = new ArrayList<>();
        MutableComponent head = Component.empty()
                .append(state.getBlock().getName().copy().withStyle(ChatFormatting.AQUA))
                .append(Component.literal(" at %d %d %d".formatted(pos.getX(), pos.getY(), pos.getZ()))
                        .withStyle(ChatFormatting.GRAY));

        // Bleached coral is never assessed: only whether it is wet decides which of two
        // explanations follows, and the method returns before conditions are read.
        if (entry.dead()) {
            boolean wet = WorldReefView.isWet(level, pos, state);
            lines.add(head.append(Component.literal(" is bleached").withStyle(ChatFormatting.WHITE)));
            lines.add(Component.literal(wet
                    ? "  It recovers when a thriving coral of the same kind is right next to it, away from heat."
                    : "  It is dry, so it stays dead.").withStyle(ChatFormatting.GRAY));
            return lines;
        }

        Settings settings = LivingReefsConfig.get();
        Conditions conditions = ReefConditions.read(level, pos, state);
        // The assessment supplies the health and the list of reasons printed below, derived from
        // the conditions and the thresholds in the settings.
        ReefRules.Assessment assessment = ReefRules.assess(conditions, settings);

        ChatFormatting colour = switch (assessment.health()) {
            case THRIVING -> ChatFormatting.GREEN;
            case DORMANT -> ChatFormatting.YELLOW;
            case STRESSED -> ChatFormatting.RED;
        };
        lines.add(head
                .append(Component.literal(" is ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(assessment.health().name().toLowerCase(Locale.ROOT))
                        .withStyle(colour, ChatFormatting.BOLD)));

        for (ReefRules.Reason reason : assessment.reasons()) {
            lines.add(reasonLine(reason, conditions, settings));
        }

        // open stays 0 for dormant and stressed coral; outlook only reads it in its thriving
        // branches.
        int open = 0;
        if (assessment.health() == Health.THRIVING) {
            ReefSpecies species = ReefSpecies.get();
            // Counts spread targets through a WorldReefView centred on this position, passing this
            // block's species id and the same settings the assessment used.
            open = SpreadPlanner.openSpots(new WorldReefView(level, pos, species), species.table(),
                    species.coralId(state.getBlock()), settings);
            // The plural suffix is added for every count but 1: 1 gives "1 open spot", 3 gives "3
            // open spots".
            lines.add(Component.literal(open == 0
                            ? "  No room to spread nearby"
                            : "  %d open spot%s to spread to".formatted(open, open == 1 ? "" : "s"))
                    .withStyle(ChatFormatting.GRAY));
        }

        lines.add(outlook(level, assessment, settings, conditions.wet(), open));
        return lines;
    }

    private static Component reasonLine(ReefRules.Reason reason, Conditions c, Settings s) {
        final String good = "  \u2714 ";
        final String bad = "  \u2718 ";
        final String boost = "  + ";
        // A switch expression over the enum with no default must cover every Reason, so adding a
        // constant stops compilation here until it gets its own line.
        return switch (reason) {
            case DRY -> line(bad, "out of water", ChatFormatting.RED);
            case HEAT -> line(bad, "magma or lava within 2 blocks", ChatFormatting.RED);
            case FROZEN_WATER -> line(bad, "frozen water", ChatFormatting.RED);
            case CONDUIT_SHELTER -> line(good, "an active conduit shelters it from bleaching", ChatFormatting.AQUA);
            case REEF_WATER -> line(good, "warm reef water", ChatFormatting.GREEN);
            case CONDUIT_WATER -> line(good, "an active conduit makes this water a reef", ChatFormatting.GREEN);
            case NEUTRAL_WATER -> line(bad, "not reef water (warm oceans, or near an active conduit)", ChatFormatting.YELLOW);
            // Both light reasons print the measured light from the conditions next to the
            // configured minimum.
            case TOO_DARK -> line(bad, "light " + c.light() + ", needs " + s.minLight()
                    + " (sea pickles help)", ChatFormatting.YELLOW);
            case LIGHT_OK -> line(good, "light " + c.light() + ", needs " + s.minLight(), ChatFormatting.GREEN);
            // trim keeps whole multipliers short, so a boost of 2.0 prints as x2 while 1.5 stays
            // x1.5.
            case FISH -> line(boost, c.tropicalFish() + " tropical fish nearby (x" + trim(s.boosts().tropicalFish()) + ")",
                    ChatFormatting.AQUA);
            case SEA_PICKLES -> line(boost, c.seaPickles() + " sea pickles nearby (x" + trim(s.boosts().seaPickles()) + ")",
                    ChatFormatting.AQUA);
            case CONDUIT_BOOST -> line(boost, "active conduit (x" + trim(s.boosts().conduit()) + ")", ChatFormatting.AQUA);
        };
    }

    private static Component line(String mark, String text, ChatFormatting colour) {
        return Component.literal(mark).withStyle(colour)
                .append(Component.literal(text).withStyle(ChatFormatting.GRAY));
    }

    /** What will happen to the coral next, in wall-clock time. */
    private static Component outlook(ServerLevel level, ReefRules.Assessment assessment, Settings settings,
            boolean wet, int open) {
        GameRules rules = level.getGameRules();
        int speed = rules.get(GameRules.RANDOM_TICK_SPEED);
        String text;
        // Branches are tested in order: dryness comes before everything else, and for thriving
        // coral the gamerule and the room check come before any timing estimate.
        if (!wet) {
            text = "Out of water: it dies like any vanilla coral";
        } else if (assessment.health() == Health.THRIVING && !rules.get(ReefGameRules.CORAL_GROWTH)) {
            text = "Growth is off (gamerule " + LivingReefs.MOD_ID + ":coral_growth)";
        } else if (assessment.health() == Health.THRIVING && open == 0) {
            text = "Waits for room to spread";
        } else if (assessment.health() == Health.THRIVING) {
            // Growth timing uses the chance carried by the assessment, while bleaching below uses
            // the bleachChance value from the settings.
            double seconds = expectedSeconds(speed, assessment.growthChance());
            text = seconds < 0
                    ? "Never spreads with the current random_tick_speed and growthChance"
                    : "Tries to spread about every " + duration(seconds) + " while players are near";
        } else if (assessment.health() == Health.STRESSED) {
            double seconds = expectedSeconds(speed, settings.bleachChance());
            // The gamerule is tested before the negative result, so with bleaching switched off no
            // timing or "never" message appears.
            text = !rules.get(ReefGameRules.CORAL_BLEACHING)
                    ? "Bleaching is off (gamerule " + LivingReefs.MOD_ID + ":coral_bleaching)"
                    : seconds < 0
                    ? "Never bleaches with the current random_tick_speed and bleachChance"
                    : "Bleaches in about " + duration(seconds) + " if nothing changes";
        } else {
            // Only DORMANT reaches this branch, because thriving and stressed coral are handled
            // above.
            text = "Stays as it is";
        }
        return Component.literal("  " + text).withStyle(ChatFormatting.ITALIC, ChatFormatting.GRAY);
    }

    /** Expected seconds between events for one block: 4096 / (speed × chance) ticks at 20 per second. Negative: never. */
    static double expectedSeconds(int randomTickSpeed, double chance) {
        // A speed or chance of zero or less means the event cannot happen; -1 tells the callers,
        // which test for seconds below zero, to print "never".
        if (randomTickSpeed <= 0 || chance <= 0) return -1;
        // Each game tick picks randomTickSpeed random blocks per 16×16×16 section, so one block is
        // hit speed/4096 times per tick; with speed 3 and chance 0.05 this gives 4096 / 0.15 ≈
        // 27307 ticks, or about 1365 s.
        return (16.0 * 16.0 * 16.0 / (randomTickSpeed * chance)) / 20.0;
    }

    static String duration(double seconds) {
        // Units switch at 90 seconds and 90 minutes: 1365 s prints as "23 min" and 5400 s as "2
        // h", since Math.round(1.5) is 2.
        if (seconds < 90) return Math.round(seconds) + " s";
        if (seconds < 90 * 60) return Math.round(seconds / 60.0) + " min";
        return Math.round(seconds / 3600.0) + " h";
    }

    private static String trim(double value) {
        // Whole numbers go through a long cast to drop the ".0"; any fractional value keeps its
        // Double.toString form.
        return value == Math.rint(value)
                ? Long.toString((long) value)
                : Double.toString(value);
    }

    private static int stats(CommandContext<CommandSourceStack> c) {
        // Reads the shared counters directly; the server-stop hook resets them, so the figures
        // cover the current server run.
        ReefStats s = ReefTicker.STATS;
        c.getSource().sendSuccess(() -> Component.literal(
                "Living Reefs since start: %,d coral random ticks, %,d checked, %,d grown, %,d recovered, %,d bleached"
                        .formatted(s.randomTicks(), s.assessed(), s.grown(), s.recovered(), s.bleached())), false);
        c.getSource().sendSuccess(() -> Component.literal(
                "Handler time: mean %.2f \u00b5s, max %.1f \u00b5s per tick; last second %.3f ms over %d ticks"
                        .formatted(s.meanNanos() / 1e3, s.maxNanos() / 1e3, s.lastSecondNanos() / 1e6,
                                s.lastSecondTicks()))
                .withStyle(ChatFormatting.GRAY), false);
        // The grown count becomes the command result, clamped to Integer.MAX_VALUE before the int
        // cast so a large count cannot wrap around.
        return (int) Math.min(Integer.MAX_VALUE, s.grown());
    }

    private static int reload(CommandContext<CommandSourceStack> c) {
        String status = LivingReefsConfig.load();
        MinecraftServer server = c.getSource().getServer();
        // Sends the command tree to every online player again, because the reloaded permission
        // levels can change which nodes each player is allowed to see.
        server.getPlayerList().getPlayers().forEach(server.getCommands()::sendCommands);
        // Passing true also broadcasts the reload status to operators.
        c.getSource().sendSuccess(() -> Component.literal(status), true);
        return 1;
    }
}
