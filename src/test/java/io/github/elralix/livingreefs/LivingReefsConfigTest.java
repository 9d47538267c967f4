/*
 * Exercises LivingReefsConfig.load against the real config path in three ways. A missing file gets
 * pretty-printed defaults, out-of-range values load clamped with their warnings joined into the
 * status, and malformed files leave the previous settings in use. After each test the file is
 * deleted and load runs again, which resets the settings in use to the defaults.
 */
package io.github.elralix.livingreefs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import io.github.elralix.livingreefs.core.Settings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LivingReefsConfigTest {
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("livingreefs.json");

    @AfterEach
    void restoreDefaults() throws IOException {
        Files.deleteIfExists(file);
        LivingReefsConfig.load();
    }

    @Test
    void firstLoadWritesTheDefaults() throws IOException {
        Files.deleteIfExists(file);
        String status = LivingReefsConfig.load();
        assertTrue(status.contains(file.toString()), status);
        assertEquals(Settings.DEFAULTS, LivingReefsConfig.get());
        String written = Files.readString(file);
        assertEquals(Settings.DEFAULTS, Settings.WRITE_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(written)).getOrThrow());
        // Pretty printing puts each key on its own line with a two-space indent, so the nested
        // boosts object opens on a line of its own.
        assertTrue(written.contains("\n  \"boosts\": {\n"), written);
    }

    @Test
    void outOfRangeValuesLoadClampedWithTheirWarnings() throws IOException {
        Files.createDirectories(file.getParent());
        // spreadRadius 7 is clamped to 4 and conduit 0.5 to 1.0; keys the file leaves out keep
        // their defaults, including the other two boosts at 1.5.
        Files.writeString(file, "{\"spreadRadius\": 7, \"boosts\": {\"conduit\": 0.5}}");
        String status = LivingReefsConfig.load();
        Settings settings = LivingReefsConfig.get();
        assertEquals(4, settings.spreadRadius());
        assertEquals(new Settings.Boosts(1.5, 1.5, 1.0), settings.boosts());
        assertEquals(Settings.DEFAULTS.growthChance(), settings.growthChance());
        assertTrue(status.contains("spreadRadius = 7 is outside 1..4, using 4; boosts.conduit = 0.5 is outside 1.0..10.0, using 1.0"), status);
    }

    @Test
    void anUnreadableFileKeepsTheSettingsInUse() throws IOException {
        Files.createDirectories(file.getParent());
        // A valid load sets minLight to 9 first, so each later failure can be seen to keep it.
        Files.writeString(file, "{\"minLight\": 9}");
        LivingReefsConfig.load();
        // The three files fail differently: truncated JSON, a string where particles needs a
        // boolean, and an array instead of an object. All three are caught and keep minLight at 9.
        for (String broken : new String[] {"{\"minLight\": 4", "{\"particles\": \"yes\"}", "[]"}) {
            Files.writeString(file, broken);
            String status = LivingReefsConfig.load();
            assertTrue(status.contains("could not be read"), status);
            assertEquals(9, LivingReefsConfig.get().minLight());
        }
    }
}
