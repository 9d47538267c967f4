package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's PlayerList: players join by a call, with no network and no login. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getScoreboardName().equals(name)).findFirst().orElse(null);
    }

    /** Adds the player to the list and the world, and sends it its command tree. */
    public ServerPlayer join(String name, double x, double y, double z, float yRot, float xRot, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(server, name, x, y, z, yRot, xRot, permissionLevel);
        players.add(player);
        server.overworld().addFreshEntity(player);
        System.out.println(name + " joined the game");
        server.getCommands().sendCommands(player);
        return player;
    }
}
