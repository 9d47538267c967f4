/*
 * Parses three words into numbers and relative flags, then resolves them against the source's
 * position; unlike Minecraft it has no ^ local coordinates.
 */
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's BlockPosArgument: x y z, each a whole number or ~ / ~n relative to the source. */
public final class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    private static final SimpleCommandExceptionType ERROR_NOT_LOADED =
            new SimpleCommandExceptionType(Component.literal("That position is not loaded"));
    private static final SimpleCommandExceptionType ERROR_OUT_OF_WORLD =
            new SimpleCommandExceptionType(Component.literal("That position is out of this world"));

    /** Each axis: its number, and whether it is added to the source's position. */
    public record Coordinates(int[] values, boolean[] relative) {}

    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    @Override
    public int words() {
        return 3;
    }

    @Override
    public Coordinates parse(String words) throws CommandSyntaxException {
        String[] parts = words.split(" ");
        int[] values = new int[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            relative[i] = parts[i].startsWith("~");
            String number = relative[i] ? parts[i].substring(1) : parts[i];
            try {
                values[i] = relative[i] && number.isEmpty() ? 0 : Integer.parseInt(number);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException(Component.literal("Expected a whole number or ~ but found '" + parts[i] + "'"));
            }
        }
        return new Coordinates(values, relative);
    }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        Coordinates at = context.getArgument(name, Coordinates.class);
        Vec3 origin = context.getSource().getPosition();
        return BlockPos.containing(at.values[0] + (at.relative[0] ? origin.x() : 0),
                at.values[1] + (at.relative[1] ? origin.y() : 0), at.values[2] + (at.relative[2] ? origin.z() : 0));
    }

    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        BlockPos pos = getBlockPos(context, name);
        ServerLevel level = context.getSource().getLevel();
        if (level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) == null) {
            throw ERROR_NOT_LOADED.create();
        }
        if (level.isOutsideBuildHeight(pos)) {
            throw ERROR_OUT_OF_WORLD.create();
        }
        return pos;
    }
}
