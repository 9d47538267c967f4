package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Stand-in for Minecraft's ServerPlayer: a name, a place, a look and a permission level, with no
 * connection. What is sent to it (chat lines, particles, the root names of its command tree) is
 * kept in its lists and printed as a line starting "[to NAME]".
 */
public class ServerPlayer extends Entity {
    public final List<String> messages = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();
    public List<String> commands = List.of();
    private final MinecraftServer server;
    private final String name;
    private final float yRot;
    private final float xRot;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, String name, double x, double y, double z, float yRot, float xRot,
            int permissionLevel) {
        super(0.6, 1.8);
        this.server = server;
        this.name = name;
        this.yRot = yRot;
        this.xRot = xRot;
        this.permissionLevel = permissionLevel;
        setPos(x, y, z);
    }

    public String getScoreboardName() {
        return name;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, position(), permissionLevel);
    }

    /**
     * Fixed at 4.5, where Minecraft reads the player's block interaction range attribute.
     */
    public double blockInteractionRange() {
        return 4.5;
    }

    /**
     * Steps by 0.01 and hits any non-air cell as a whole, including lava when fluids are excluded,
     * where Minecraft traces block outline shapes and skips every fluid.
     */
    public HitResult pick(double range, float partialTicks, boolean includeFluids) {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        double dx = -Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        double eyeY = position().y() + 1.62;
        BlockPos pos = null;
        for (double t = 0; t <= range; t += 0.01) {
            pos = BlockPos.containing(position().x() + dx * t, eyeY + dy * t, position().z() + dz * t);
            BlockState state = server.overworld().getBlockState(pos);
            if (!state.is(Blocks.AIR) && (includeFluids || !state.is(Blocks.WATER))) {
                return new BlockHitResult(HitResult.Type.BLOCK, pos);
            }
        }
        return new BlockHitResult(HitResult.Type.MISS, pos);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message.getString());
        show(message.getString());
    }

    public void show(String line) {
        System.out.println("[to " + name + "] " + line);
    }
}
