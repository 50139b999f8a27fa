/*
 * Draws soul and smoke particles around each player whose UUID is in the shared GHOSTS set, once
 * every ten server ticks. The set is public and mutable, GhostRevival reads a copy of it, and
 * UUIDs of players who are not online are skipped.
 */
package com.example.soulghost;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class GhostParticles {

    public static final Set<UUID> GHOSTS = new HashSet<>();
    private static int tickCounter = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            // The counter runs from 1 to 10, and on the tenth tick it resets to 0 and particles
            // are sent, so effects fire every 10 ticks.
            if (tickCounter < 10) return;
            tickCounter = 0;

            for (UUID uuid : GHOSTS) {
                ServerPlayer player = server.getPlayerList().getPlayer(uuid);
                if (player == null) continue;

                if (player.level() instanceof ServerLevel level) {
                    double x = player.getX();
                    double y = player.getY() + 1.0;
                    double z = player.getZ();

                    level.sendParticles(ParticleTypes.SOUL,
                        x, y, z, 8, 0.5, 0.8, 0.5, 0.02);

                    level.sendParticles(ParticleTypes.SMOKE,
                        x, y, z, 3, 0.3, 0.5, 0.3, 0.01);
                }
            }
        });
    }
}
