package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's CommandSourceStack: who runs a command (a player, or the console when
 * there is none), from where, at which permission level, and where its answers go (the player, or
 * a printed line).
 */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Vec3 position;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, Vec3 position, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.position = position;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return server.overworld();
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public Vec3 getPosition() {
        return position;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /** With broadcastToAdmins, the other players of level 2 or more are told too. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        sendSystemMessage(text);
        if (broadcastToAdmins) {
            for (ServerPlayer other : server.getPlayerList().getPlayers()) {
                if (other != player && other.createCommandSourceStack().hasPermission(2)) {
                    String name = player == null ? "Server" : player.getScoreboardName();
                    other.sendSystemMessage(Component.literal("[" + name + ": " + text.getString() + "]"));
                }
            }
        }
    }

    public void sendFailure(Component message) {
        sendSystemMessage(message);
    }

    private void sendSystemMessage(Component message) {
        if (player == null) {
            System.out.println(message.getString());
        } else {
            player.sendSystemMessage(message);
        }
    }
}
