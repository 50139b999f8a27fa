/*
 * Keeps the server's ghost UUIDs in a SavedData object stored with the overworld's data, so the
 * set survives restarts. CODEC turns the set into a list of UUID strings and back, and get loads
 * or creates the instance. addGhost and removeGhost mark it dirty only when the set actually
 * changes.
 */
package com.example.soulghost;

import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Хранит список призраков сервера в PersistentState.
 * Сохраняется в world-данных мира и не сбрасывается при рестарте.
 */
public class GhostState extends SavedData {

    private final Set<UUID> ghosts = new HashSet<>();

    // Codec для сериализации List<UUID> как List<String>
    private static final Codec<GhostState> CODEC =
        Codec.STRING.listOf().xmap(
            list -> {
                GhostState state = new GhostState();
                // UUID.fromString throws on a malformed string, and duplicate strings collapse
                // into one entry in the set.
                for (String s : list) state.ghosts.add(UUID.fromString(s));
                return state;
            },
            state -> state.ghosts.stream()
                     .map(UUID::toString)
                     .toList()
        );

    public static final SavedDataType<GhostState> TYPE =
        new SavedDataType<>(
            Identifier.fromNamespaceAndPath(SoulGhost.MOD_ID, "ghosts"),
            GhostState::new,
            CODEC,
            null
        );

    // --- API ---

    public Set<UUID> getGhosts() { return ghosts; }

    public void addGhost(UUID uuid) {
        if (ghosts.add(uuid)) setDirty();
    }

    public void removeGhost(UUID uuid) {
        if (ghosts.remove(uuid)) setDirty();
    }

    public boolean isGhost(UUID uuid) {
        return ghosts.contains(uuid);
    }

    public static GhostState get(MinecraftServer server) {
        ServerLevel world = server.overworld();
        // Without an overworld, a fresh instance that is not held in storage is returned, so
        // changes made to it are not saved.
        if (world == null) return new GhostState();
        return world.getDataStorage().computeIfAbsent(TYPE);
    }
}
