package io.github.elralix.livingreefs;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import io.github.elralix.livingreefs.core.Settings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** The settings in use, read from livingreefs.json in the config folder. */
public final class LivingReefsConfig {
    private static final String FILE = "livingreefs.json";

    /** Settings.DEFAULTS until a load succeeds; a failed load keeps what is here. */
    private static volatile Settings current = Settings.DEFAULTS;

    private LivingReefsConfig() {}

    public static Settings get() {
        return current;
    }

    /**
     * Writes the defaults when the file is missing, else reads it, clamped by checked(). Returns one
     * status line: the file, what happened and each warning.
     */
    public static String load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE);
        try {
            if (Files.notExists(path)) {
                Files.createDirectories(path.getParent());
                Files.writeString(path, new GsonBuilder().setPrettyPrinting().create()
                        .toJson(Settings.WRITE_CODEC.encodeStart(JsonOps.INSTANCE, Settings.DEFAULTS).getOrThrow()));
                current = Settings.DEFAULTS;
                return "Living Reefs config " + path + " was missing: wrote the defaults";
            }
            Settings.Checked checked = Settings.CODEC
                    .parse(JsonOps.INSTANCE, JsonParser.parseString(Files.readString(path))).getOrThrow().checked();
            current = checked.settings();
            return "Living Reefs config " + path + " loaded"
                    + (checked.warnings().isEmpty() ? "" : "; " + String.join("; ", checked.warnings()));
        } catch (IOException | JsonParseException | IllegalStateException e) {
            return "Living Reefs config " + path + " could not be read (" + e.getMessage() + "): the settings in use stay";
        }
    }
}
