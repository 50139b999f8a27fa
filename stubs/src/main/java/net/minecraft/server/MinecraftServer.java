// Stand-in for Minecraft's MinecraftServer: one overworld with its saved data, the players who join
// and leave, the commands, ticks and saving.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {

    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    /** Everyone who joined since the start, kept while offline as the game keeps player data. */
    private final Map<String, ServerPlayer> known = new HashMap<>();
    /** The first player to join is the one the local client plays. */
    private String localPlayer;

    /** Starts the server on a world folder; the local client is in no world until its player joins. */
    public MinecraftServer(Path worldFolder) {
        overworld = new ServerLevel(this, new DimensionDataStorage(worldFolder.resolve("data")));
        Minecraft.getInstance().player = null;
        // Commands register once here, as an integrated server's; the game registers them again on
        // each data-pack reload.
        CommandRegistrationCallback.EVENT.invoker().register(commands, new CommandBuildContext(),
                Commands.CommandSelection.INTEGRATED);
    }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public CommandDispatcher<CommandSourceStack> getCommands() { return commands; }

    /** A player connects, at the position given or else where they were (a new player at 0 64 0). */
    public ServerPlayer join(String name, double[] position) {
        // A second join under an online name fails here; the game instead disconnects the older
        // connection and lets the new one in.
        if (playerList.getPlayerByName(name) != null) throw new IllegalStateException(name + " is already online");
        ServerPlayer player = known.get(name);
        if (player == null) {
            player = new ServerPlayer(overworld, name);
            known.put(name, player);
            // A new player starts at 0 64 0 here, not at the world spawn as in the game.
            if (position == null) position = new double[]{0, 64, 0};
        }
        if (position != null) player.setPos(position[0], position[1], position[2]);
        if (localPlayer == null) localPlayer = name;
        if (name.equals(localPlayer)) Minecraft.getInstance().player = player;
        playerList.players.put(player.getUUID(), player);
        overworld.addFreshEntity(player);
        System.out.println(name + " joined the game");
        ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, connection, this);
        return player;
    }

    public void leave(ServerPlayer player) {
        playerList.players.remove(player.getUUID());
        overworld.removeEntity(player);
        if (player == Minecraft.getInstance().player) Minecraft.getInstance().player = null;
        System.out.println(player.getName().getString() + " left the game");
    }

    /**
     * Only the online players tick and then END_SERVER_TICK fires; START_SERVER_TICK never fires
     * and no other entity ticks here.
     */
    public void tick() {
        for (ServerPlayer player : playerList.getPlayers()) player.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void saveAll() throws IOException { overworld.getDataStorage().save(); }

    public static class PlayerList {

        private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

        public ServerPlayer getPlayer(UUID uuid) {
            return players.get(uuid);
        }

        public ServerPlayer getPlayerByName(String name) {
            return players.values().stream()
                    .filter(player -> player.getName().getString().equals(name)).findFirst().orElse(null);
        }

        public Collection<ServerPlayer> getPlayers() {
            return players.values();
        }
    }
}
