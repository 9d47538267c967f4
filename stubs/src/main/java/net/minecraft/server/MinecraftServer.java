package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's dedicated server: one overworld, its players and commands, and a
 * console that reads commands from standard input. Besides game commands the console takes
 * "join NAME X Y Z YAW PITCH LEVEL" (a player joins) and "as NAME COMMAND" (that player types
 * the command). No network, saving or tick loop: the world moves only by "tick step".
 */
public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private Commands commands;
    private boolean running;

    /** Initializes the mods, starts the server and runs the console until stop or end of input. */
    public static void main(String[] args) throws IOException {
        for (ModInitializer mod : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) {
            mod.onInitialize();
        }
        MinecraftServer server = new MinecraftServer();
        server.start();
        server.runConsole(new BufferedReader(new InputStreamReader(System.in)));
    }

    public void start() {
        commands = new Commands();
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), null, Commands.CommandSelection.DEDICATED);
        running = true;
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    private void runConsole(BufferedReader in) throws IOException {
        String line;
        while (running && (line = in.readLine()) != null) {
            String[] words = line.trim().split(" +");
            if (words[0].equals("join")) {
                try {
                    playerList.join(words[1], Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                            Double.parseDouble(words[4]), Float.parseFloat(words[5]), Float.parseFloat(words[6]),
                            Integer.parseInt(words[7]));
                } catch (RuntimeException e) {
                    System.out.println("Usage: join NAME X Y Z YAW PITCH LEVEL");
                }
            } else if (words[0].equals("as") && words.length > 2) {
                ServerPlayer player = playerList.getPlayerByName(words[1]);
                if (player == null) {
                    System.out.println("No player named " + words[1]);
                } else {
                    commands.performPrefixedCommand(player.createCommandSourceStack(),
                            line.trim().split(" +", 3)[2]);
                }
            } else if (!line.isBlank()) {
                commands.performPrefixedCommand(createCommandSourceStack(), line.trim());
            }
        }
        if (running) {
            stop();
        }
    }

    public void stop() {
        running = false;
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, new Vec3(0, 63, 0), 4);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }
}
