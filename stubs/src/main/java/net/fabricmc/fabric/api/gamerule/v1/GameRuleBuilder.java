package net.fabricmc.fabric.api.gamerule.v1;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;

/** Stand-in for Fabric API's GameRuleBuilder: boolean rules; the stand-in game keeps no categories. */
public final class GameRuleBuilder<T> {
    private final T defaultValue;
    private final ArgumentType<T> argument;

    private GameRuleBuilder(T defaultValue, ArgumentType<T> argument) {
        this.defaultValue = defaultValue;
        this.argument = argument;
    }

    public static GameRuleBuilder<Boolean> forBoolean(boolean defaultValue) {
        return new GameRuleBuilder<>(defaultValue, BoolArgumentType.bool());
    }

    public GameRuleBuilder<T> category(GameRuleCategory category) {
        return this;
    }

    public GameRule<T> buildAndRegister(Identifier id) {
        return Registry.register(BuiltInRegistries.GAME_RULE, id, new GameRule<>(defaultValue, argument));
    }
}
