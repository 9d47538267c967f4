package net.minecraft.world.level.gamerules;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's GameRules: one world's values of the registered rules, each at its default until set. */
public class GameRules {
    public static final GameRule<Integer> RANDOM_TICK_SPEED = Registry.register(BuiltInRegistries.GAME_RULE,
            Identifier.withDefaultNamespace("random_tick_speed"), new GameRule<>(3, IntegerArgumentType.integer()));

    private final Map<GameRule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) {
        return (T) values.getOrDefault(rule, rule.defaultValue());
    }

    /**
     * The server argument is ignored in this stub; Minecraft's GameRules uses it to report the
     * change.
     */
    public <T> void set(GameRule<T> rule, T value, MinecraftServer server) {
        values.put(rule, value);
    }
}
