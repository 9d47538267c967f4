/*
 * Checks that TestServer.START_OUTPUT holds a LivingReefsConfig.load() status line of any outcome,
 * the command line, 40 known coral blocks and zero coral ticks, printing the whole output when a
 * check fails.
 */
package io.github.elralix.livingreefs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LivingReefsTest {
    @Test
    void serverStartInitializesTheModAndItsCommandsAnswer() {
        String out = TestServer.START_OUTPUT;
        assertTrue(out.contains("Living Reefs config "), out);
        assertTrue(out.contains("Living Reefs ready: /livingreefs (alias /reef)"), out);
        assertTrue(out.contains("Living Reefs knows 40 coral blocks"), out);
        assertTrue(out.contains("Living Reefs since start: 0 coral random ticks, 0 checked"), out);
    }
}
