/*
 * Builds the dispatcher that the server hands to mods and runs lines through; in this stub summon
 * knows only the tropical fish and needs a position, while Minecraft's takes any entity type with
 * the position optional.
 */
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Optional;

import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.fish.TropicalFish;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.gamerules.GameRule;

/**
 * Stand-in for Minecraft's Commands: the dispatcher, with the console commands setblock, summon
 * (tropical fish), gamerule, tick step and stop; the mods add theirs after them.
 */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public enum CommandSelection {
        DEDICATED
    }

    public Commands() {
        // This setblock has no destroy, keep or replace mode and always sets the block and reports
        // success, unlike Minecraft's, which fails when the block already has that state.
        dispatcher.register(literal("setblock").requires(source -> source.hasPermission(2))
                .then(argument("pos", BlockPosArgument.blockPos())
                        .then(argument("block", Commands::blockState).executes(c -> {
                            BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
                            c.getSource().getLevel().setBlock(pos, c.getArgument("block", BlockState.class), 3);
                            c.getSource().sendSuccess(() -> Component.literal("Changed the block at " + pos), true);
                            return 1;
                        }))));
        dispatcher.register(literal("summon").requires(source -> source.hasPermission(2))
                .then(literal("minecraft:tropical_fish").then(argument("pos", BlockPosArgument.blockPos()).executes(c -> {
                    BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
                    TropicalFish fish = new TropicalFish();
                    fish.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                    c.getSource().getLevel().addFreshEntity(fish);
                    c.getSource().sendSuccess(() -> Component.literal("Summoned new Tropical Fish"), true);
                    return 1;
                }))));
        LiteralArgumentBuilder<CommandSourceStack> gamerule = literal("gamerule").requires(source -> source.hasPermission(2));
        for (Identifier id : BuiltInRegistries.GAME_RULE.keySet()) {
            gamerule.then(gamerule(id, BuiltInRegistries.GAME_RULE.getOptional(id).orElseThrow()));
        }
        dispatcher.register(gamerule);
        dispatcher.register(literal("tick").requires(source -> source.hasPermission(3))
                .then(literal("step").then(argument("ticks", IntegerArgumentType.integer()).executes(c -> {
                    int ticks = c.getArgument("ticks", Integer.class);
                    ServerLevel level = c.getSource().getLevel();
                    // Ticks the level at once, inside the command, while Minecraft's tick step
                    // only asks the tick manager to run that many ticks.
                    for (int i = 0; i < ticks; i++) {
                        level.tick();
                    }
                    c.getSource().sendSuccess(() -> Component.literal("Stepped " + ticks + " ticks"), true);
                    return ticks;
                }))));
        dispatcher.register(literal("stop").requires(source -> source.hasPermission(4)).executes(c -> {
            c.getSource().sendSuccess(() -> Component.literal("Stopping the server"), true);
            c.getSource().getServer().stop();
            return 1;
        }));
    }

    private static <T> LiteralArgumentBuilder<CommandSourceStack> gamerule(Identifier id, GameRule<T> rule) {
        return literal(id.toString())
                .executes(c -> {
                    T value = c.getSource().getLevel().getGameRules().get(rule);
                    c.getSource().sendSuccess(() -> Component.literal("Gamerule " + id + " is currently set to: " + value), false);
                    return 1;
                })
                .then(argument("value", rule.argument()).executes(c -> {
                    @SuppressWarnings("unchecked")
                    T value = (T) c.getArgument("value", Object.class);
                    c.getSource().getLevel().getGameRules().set(rule, value, c.getSource().getServer());
                    c.getSource().sendSuccess(() -> Component.literal("Gamerule " + id + " is now set to: " + value), true);
                    return 1;
                }));
    }

    /** namespace:id[property=value,...]; the namespace defaults to minecraft. */
    private static BlockState blockState(String text) throws CommandSyntaxException {
        // Splits on brackets alone, so block entity data in braces and block tags, which
        // Minecraft's parser accepts, are not read.
        String[] parts = text.split("[\\[\\]]");
        Identifier id = Identifier.tryParse(parts[0]);
        BlockState state = (id == null ? Optional.<Block>empty() : BuiltInRegistries.BLOCK.getOptional(id))
                .orElseThrow(() -> error("Unknown block type '" + parts[0] + "'")).defaultBlockState();
        for (String pair : parts.length > 1 ? parts[1].split(",") : new String[0]) {
            String[] keyValue = pair.split("=", 2);
            Property<?> property = state.getProperties().stream().filter(p -> p.name().equals(keyValue[0])).findFirst()
                    .orElseThrow(() -> error("Block " + id + " does not have property '" + keyValue[0] + "'"));
            state = withValue(state, property, keyValue.length < 2 ? "" : keyValue[1]);
        }
        return state;
    }

    private static <T> BlockState withValue(BlockState state, Property<T> property, String value)
            throws CommandSyntaxException {
        return state.setValue(property, property.getValue(value)
                .orElseThrow(() -> error("Invalid value '" + value + "' for property " + property.name())));
    }

    private static CommandSyntaxException error(String message) {
        return new CommandSyntaxException(Component.literal(message));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs one line (a leading / is optional); an error goes back to the source. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    /** Sends the player the root names of the commands that it may use. */
    public void sendCommands(ServerPlayer player) {
        // Stores and prints the usable root names, where Minecraft sends the player a packet
        // holding the whole command tree.
        CommandSourceStack source = player.createCommandSourceStack();
        List<String> names = dispatcher.getRoot().getChildren().stream()
                .filter(node -> node.canUse(source)).map(CommandNode::getName).toList();
        player.commands = names;
        player.show("commands " + String.join(", ", names));
    }
}
