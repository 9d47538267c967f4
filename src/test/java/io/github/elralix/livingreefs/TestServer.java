/*
 * A static initializer runs MinecraftServer.main once, as a launcher would, with standard input
 * scripted to run reef stats and then stop. Standard output and error are captured into
 * START_OUTPUT, and the original streams are restored in a finally block even if main throws.
 * Tests then call start for a fresh server of their own. The set, block and id helpers turn coral
 * ids into block states and back through ReefSpecies.
 */
package io.github.elralix.livingreefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/** Runs the server's main once, as the launcher does, with a short console script; then makes fresh servers. */
final class TestServer {
    /**
     * This is the whole console output of that single startup, which startup tests search for
     * their messages.
     */
    static final String START_OUTPUT;

    static {
        PrintStream out = System.out;
        PrintStream err = System.err;
        InputStream in = System.in;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(captured, true, StandardCharsets.UTF_8);
        // The script ends with stop so the server shuts down and main returns, letting class
        // initialization finish.
        System.setIn(new ByteArrayInputStream("reef stats\nstop\n".getBytes(StandardCharsets.UTF_8)));
        System.setOut(capture);
        System.setErr(capture);
        try {
            MinecraftServer.main(new String[0]);
        } catch (Exception e) {
            // Wrapping the failure makes class initialization fail, so every test that touches
            // TestServer fails too.
            throw new IllegalStateException(e);
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        START_OUTPUT = captured.toString(StandardCharsets.UTF_8);
    }

    private TestServer() {}

    static MinecraftServer start() {
        MinecraftServer server = new MinecraftServer();
        server.start();
        return server;
    }

    static BlockState block(String id) {
        // orElseThrow fails the test when ReefSpecies does not know the id.
        return ReefSpecies.block(id).orElseThrow().defaultBlockState();
    }

    static void set(ServerLevel level, int x, int y, int z, String id) {
        level.setBlock(new BlockPos(x, y, z), block(id), 3);
    }

    static String id(ServerLevel level, int x, int y, int z) {
        // Callers treat a null result as a block that is not coral.
        return ReefSpecies.get().coralId(level.getBlockState(new BlockPos(x, y, z)).getBlock());
    }
}
