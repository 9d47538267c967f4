/*
 * Drives the reef command tree on a fresh test server through joined players and reads back the
 * chat lines each command adds. The tests cover check by looking at a block or by typed position,
 * and the distance, loaded and in-world guards on a typed position. They also cover the order in
 * which the outlook line picks its message under game rules, the stats output, and reload, which
 * applies new permission levels and resends command trees. run slices the message list from its
 * size before the command, so output from earlier commands never leaks into a result.
 */
package io.github.elralix.livingreefs;

import static io.github.elralix.livingreefs.TestServer.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.elralix.livingreefs.core.Action;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.gamerules.GameRules;

import org.junit.jupiter.api.Test;

class LivingReefsCommandsTest {
    /**
     * This is the reply for a command the player may not use as well as for a truly unknown one,
     * so a command the player lacks permission for looks absent rather than forbidden.
     */
    private static final List<String> UNKNOWN = List.of("Unknown or incomplete command");

    /**
     * JUnit makes a new instance for each test method by default, so each test gets its own
     * started server and overworld.
     */
    private final MinecraftServer server = TestServer.start();
    private final ServerLevel level = server.overworld();

    private ServerPlayer join(String name, double x, double y, double z, float yaw, float pitch, int permissionLevel) {
        return server.getPlayerList().join(name, x, y, z, yaw, pitch, permissionLevel);
    }

    /**
     * The message count taken before the command marks where this command's output begins; copyOf
     * keeps the result from tracking later messages.
     */
    private List<String> run(ServerPlayer player, String command) {
        int from = player.messages.size();
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        return List.copyOf(player.messages.subList(from, player.messages.size()));
    }

    /**
     * The outlook is the last line of a check report; trim strips its two-space indent.
     */
    private String outlook(ServerPlayer admin, int x, int y, int z) {
        List<String> report = run(admin, "reef check " + x + " " + y + " " + z);
        return report.get(report.size() - 1).trim();
    }

    @Test
    void checkReportsTheCoralLookedAtThroughWaterOrAtAPosition() {
        set(level, 5, 56, 5, "minecraft:brain_coral_block");
        // Alex stands south of the coral (+z) and higher up, turned and tilted down so the look
        // ray passes through water onto the block at 5 56 5.
        ServerPlayer alex = join("Alex", 5.5, 57, 8.5, 180, 45, 0);
        List<String> report = run(alex, "reef check");
        // A report is a header line followed by indented lines: water kind, light against the
        // minimum, open spots, and a spread estimate. The same position typed under the
        // livingreefs name gives identical lines, so reef is an alias of it.
        assertEquals(List.of("Brain Coral Block at 5 56 5 is thriving", "  \u2714 warm reef water",
                "  \u2714 light 9, needs 1", "  25 open spots to spread to",
                "  Tries to spread about every 28 min while players are near"), report);
        assertEquals(report, run(alex, "livingreefs check 5 56 5"));
    }

    @Test
    void checkWithoutAPositionNeedsAPlayerLookingAtCoral() {
        // Up looks straight up from y 70 and hits nothing, while Down looks straight down onto a
        // block that is not coral; each case gets its own message.
        ServerPlayer up = join("Up", 5.5, 70, 5.5, 0, -90, 0);
        assertEquals(List.of("Look at a coral or give a position"), run(up, "reef check"));
        ServerPlayer down = join("Down", 5.5, 57, 5.5, 0, 90, 0);
        assertEquals(List.of("That block is not coral"), run(down, "reef check"));
        // The server console has no look direction, and here the failure comes back as a thrown
        // CommandSyntaxException rather than a chat line.
        CommandSyntaxException console = assertThrows(CommandSyntaxException.class,
                () -> server.getCommands().getDispatcher().execute("reef check", server.createCommandSourceStack()));
        assertEquals("Look at a coral or give a position", console.getMessage());
    }

    @Test
    void aTypedPositionMustBeNearForNonAdminsAndLoaded() {
        set(level, 5, 56, 5, "minecraft:brain_coral_block");
        set(level, 6, 56, 5, "minecraft:dead_brain_coral_fan");
        set(level, 6, 70, 5, "minecraft:dead_brain_coral_block");
        // Measured to the block centre, Near is 15.9 blocks away and is allowed, while Edge at
        // exactly 16.0 is refused. Both have permission level 2, below the level 3 Admin used
        // next, who may check from any distance.
        assertEquals("Brain Coral Block at 5 56 5 is thriving", run(join("Near", 5.5, 56.5, 21.4, 0, 0, 2), "reef check 5 56 5").get(0));
        assertEquals(List.of("Stand within 16 blocks of the coral to check it"), run(join("Edge", 5.5, 56.5, 21.5, 0, 0, 2), "reef check 5 56 5"));
        ServerPlayer admin = join("Admin", -30, 63, -30, 0, 0, 3);
        assertEquals("Brain Coral Block at 5 56 5 is thriving", run(admin, "reef check 5 56 5").get(0));
        // Admins skip the distance rule but not the checks that the position is loaded and inside
        // the world.
        assertEquals(List.of("That position is not loaded"), run(admin, "reef check 40 56 5"));
        assertEquals(List.of("That position is out of this world"), run(admin, "reef check 5 320 5"));
        // A dead coral reports as bleached with its recovery condition; the dead block at y 70 is
        // dry, so its second line says it stays dead instead.
        assertEquals(List.of("Dead Brain Coral Fan at 6 56 5 is bleached",
                "  It recovers when a thriving coral of the same kind is right next to it, away from heat."), run(admin, "reef check 6 56 5"));
        assertEquals("  It is dry, so it stays dead.", run(admin, "reef check 6 70 5").get(1));
    }

    @Test
    void theOutlookComesInItsOrder() {
        // Each coral below is placed so that a different outlook message wins: out of water, no
        // room, heat from the magma under a diagonal neighbour, and neither.
        ServerPlayer admin = join("Admin", 0, 63, 0, 0, 0, 3);
        set(level, 5, 70, 5, "minecraft:brain_coral_block");
        set(level, 5, 56, 5, "minecraft:brain_coral_block");
        set(level, 8, 62, 8, "minecraft:tube_coral");
        set(level, 12, 56, 12, "minecraft:fire_coral_block");
        set(level, 12, 55, 13, "minecraft:magma_block");
        set(level, -5, 56, 5, "minecraft:horn_coral_block");
        assertEquals("Out of water: it dies like any vanilla coral", outlook(admin, 5, 70, 5));
        assertEquals("Waits for room to spread", outlook(admin, 8, 62, 8));
        assertEquals("Bleaches in about 5 min if nothing changes", outlook(admin, 12, 56, 12));
        assertEquals("Stays as it is", outlook(admin, -5, 56, 5));
        // With random_tick_speed at 0 no random ticks happen, so the timed outlooks turn into
        // never.
        level.getGameRules().set(GameRules.RANDOM_TICK_SPEED, 0, server);
        assertEquals("Never spreads with the current random_tick_speed and growthChance", outlook(admin, 5, 56, 5));
        assertEquals("Never bleaches with the current random_tick_speed and bleachChance", outlook(admin, 12, 56, 12));
        // With both reef rules off, the rule messages replace the tick-speed messages and even
        // replace waiting for room, so the rules are checked first.
        level.getGameRules().set(ReefGameRules.CORAL_GROWTH, false, server);
        level.getGameRules().set(ReefGameRules.CORAL_BLEACHING, false, server);
        assertEquals("Growth is off (gamerule livingreefs:coral_growth)", outlook(admin, 8, 62, 8));
        assertEquals("Bleaching is off (gamerule livingreefs:coral_bleaching)", outlook(admin, 12, 56, 12));
    }

    @Test
    void statsShowsTheCountsAndHandlerTimes() {
        // STATS is static and shared by every server in the JVM, so it is reset before one fake
        // tick is recorded. A tick of 2500 ns shows as mean 2.50 µs and max 2.5 µs, and the
        // last-second figures stay 0 because no 20-tick window has closed yet.
        ReefTicker.STATS.reset();
        ReefTicker.STATS.recordTick(0, 2500, true, Action.GROW);
        assertEquals(List.of("Living Reefs since start: 1 coral random ticks, 1 checked, 1 grown, 0 recovered, 0 bleached",
                "Handler time: mean 2.50 \u00b5s, max 2.5 \u00b5s per tick; last second 0.000 ms over 0 ticks"),
                run(join("Pat", 0, 63, 0, 0, 0, 0), "reef stats"));
    }

    @Test
    void reloadIsForAdminsAndResendsEveryPlayersCommands() throws Exception {
        // The three players sit at levels 1, 2 and 3; under the default settings, level 1 can see
        // the command roots but cannot run reload.
        ServerPlayer user = join("User", 0, 63, 0, 0, 0, 1);
        ServerPlayer op = join("Op", 0, 63, 0, 0, 0, 3);
        ServerPlayer helper = join("Helper", 0, 63, 0, 0, 0, 2);
        assertEquals(UNKNOWN, run(user, "reef reload"));
        assertTrue(user.commands.containsAll(List.of("livingreefs", "reef")));
        Path file = FabricLoader.getInstance().getConfigDir().resolve("livingreefs.json");
        Files.createDirectories(file.getParent());
        // Only the use level is set, raised to 2; every other setting keeps its default when this
        // file is read.
        Files.writeString(file, "{\"permissionLevels\": {\"use\": 2}}");
        try {
            String status = run(op, "reef reload").get(0);
            assertTrue(status.startsWith("Living Reefs config " + file + " loaded"), status);
            // After reload, the level 1 player's command list no longer holds either root and both
            // roots answer as unknown, while the level 2 helper keeps them.
            assertFalse(user.commands.contains("livingreefs") || user.commands.contains("reef"));
            assertTrue(helper.commands.contains("reef"));
            assertEquals(UNKNOWN, run(user, "reef stats"));
            assertEquals(UNKNOWN, run(user, "livingreefs stats"));
            // The reload status is echoed to the level 2 helper with the sender's name in
            // brackets, and the level 1 player does not receive it.
            assertEquals("[Op: " + status + "]", helper.messages.get(helper.messages.size() - 1));
            assertFalse(user.messages.contains("[Op: " + status + "]"));
        } finally {
            // Deleting the file before loading again sends load down the missing-file branch,
            // which writes and applies the defaults for later tests.
            Files.delete(file);
            LivingReefsConfig.load();
        }
    }
}
