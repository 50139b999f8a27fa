/*
 * Keeps the downed countdown and pinned position of each player in world save data, so
 * DownedPlayers can restore them after a restart. Entries live in one map keyed by UUID. Each
 * change marks the data dirty so the game writes it out, and get(server) fetches the instance from
 * the overworld's data storage.
 */
package com.example.soulghost;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DownedState extends SavedData {

    // uuid -> {timeLeft, x, y, z}
    public record DownedEntry(int timeLeft, double x, double y, double z) {}

    private final Map<UUID, DownedEntry> downed = new HashMap<>();

    /**
     * Saved as a list of strings "uuid,timeLeft,x,y,z"; for example, 600 ticks left at (10.5,
     * 64.0, -3.2) writes the UUID followed by ",600,10.5,64.0,-3.2". Double.toString uses a dot,
     * so splitting on commas yields five parts.
     */
    private static final Codec<DownedState> CODEC = Codec.STRING.listOf().xmap(
            list -> {
                DownedState state = new DownedState();
                for (String s : list) {
                    String[] parts = s.split(",");
                    // A string with the wrong field count, or one that fails to parse, is skipped
                    // silently and the rest still load.
                    if (parts.length != 5) continue;
                    try {
                        UUID uuid     = UUID.fromString(parts[0]);
                        int timeLeft  = Integer.parseInt(parts[1]);
                        double x      = Double.parseDouble(parts[2]);
                        double y      = Double.parseDouble(parts[3]);
                        double z      = Double.parseDouble(parts[4]);
                        state.downed.put(uuid, new DownedEntry(timeLeft, x, y, z));
                    } catch (Exception ignored) {}
                }
                return state;
            },
            state -> {
                List<String> list = new ArrayList<>();
                for (var e : state.downed.entrySet()) {
                    DownedEntry v = e.getValue();
                    list.add(e.getKey() + "," + v.timeLeft() + "," + v.x() + "," + v.y() + "," + v.z());
                }
                return list;
            }
    );

    /**
     * DownedState::new supplies an empty state when nothing has been saved yet.
     */
    public static final SavedDataType<DownedState> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath(SoulGhost.MOD_ID, "downed"),
            DownedState::new,
            CODEC,
            null
    );

    public void add(UUID uuid, int timeLeft, double x, double y, double z) {
        downed.put(uuid, new DownedEntry(timeLeft, x, y, z));
        setDirty();
    }

    /**
     * Changes only the time of an existing entry and keeps its position; an unknown UUID is
     * ignored and does not mark the data dirty.
     */
    public void update(UUID uuid, int timeLeft) {
        DownedEntry old = downed.get(uuid);
        if (old != null) {
            downed.put(uuid, new DownedEntry(timeLeft, old.x(), old.y(), old.z()));
            setDirty();
        }
    }

    public void remove(UUID uuid) {
        if (downed.remove(uuid) != null) setDirty();
    }

    public DownedEntry get(UUID uuid) {
        return downed.get(uuid);
    }

    public boolean contains(UUID uuid) {
        return downed.containsKey(uuid);
    }

    public static DownedState get(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        // Without an overworld, a fresh unattached instance is returned, so changes made to it are
        // not saved.
        if (overworld == null) return new DownedState();
        return overworld.getDataStorage().computeIfAbsent(TYPE);
    }
}
