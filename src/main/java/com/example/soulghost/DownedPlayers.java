/*
 * Turns a player's lethal damage into a one-minute downed state and, when the countdown ends or
 * the player gives up, into a spectator ghost. The death hook fills two in-memory maps keyed by
 * UUID, one with the tick countdown and one with the pinned position. The end-of-tick handler
 * walks them once per server tick: it counts down, holds the body in place, and converts the
 * player to a ghost at zero. DownedState mirrors each entry into world save data once the player
 * is on the ground, so restoreOnJoin can rebuild the maps. revive and surrender both clear all
 * three stores and send DownedStatePayload(false) to the client.
 */
package com.example.soulghost;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

public class DownedPlayers {

    /**
     * Countdown length in server ticks: 20 ticks per second times 60 gives 1200.
     */
    private static final int DOWNED_TIME = 20 * 60; // 1 минута

    /**
     * Remaining ticks for each downed player; isDowned, and through it the restriction hooks, test
     * only whether a key is present here.
     */
    private static final Map<UUID, Integer> DOWNED = new HashMap<>();
    /**
     * Pinned {x, y, z} for each downed player, filled only once the player has touched ground; a
     * missing entry means the tick handler is still waiting for a landing.
     */
    private static final Map<UUID, double[]> DOWNED_POSITIONS = new HashMap<>();

    public static void register() {

        // Returning false cancels the death and true lets it proceed; entities that are not
        // players fall through to true at the end.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (entity instanceof ServerPlayer player) {
                UUID uuid = player.getUUID();

                // Уже downed — просто лечим, не обрабатываем повторно
                if (DOWNED.containsKey(uuid)) {
                    // A lethal hit on someone already downed only resets health to 1 and cancels
                    // the death again, so the timer is not restarted.
                    player.setHealth(1.0F);
                    return false;
                }

                // Тотем спасает
                if (player.getMainHandItem().is(Items.TOTEM_OF_UNDYING)
                        || player.getOffhandItem().is(Items.TOTEM_OF_UNDYING)) {
                    // A totem in either hand lets the death go on to the usual handling instead of
                    // starting the downed state.
                    return true;
                }

                // Отменяем смерть
                DOWNED.put(uuid, DOWNED_TIME);
                player.setHealth(1.0F);
                ServerPlayNetworking.send(player, new DownedStatePayload(true));
                GhostDeathDrops.dropHeldItems(player);

                player.level().playSound(null,
                        player.getX(), player.getY(), player.getZ(),
                        SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 1.0F, 1.0F);

                if (player.level() instanceof ServerLevel level) {
                    level.sendParticles(ParticleTypes.SOUL,
                            player.getX(), player.getY() + 1, player.getZ(),
                            30, 0.5, 0.8, 0.5, 0.05);
                }

                // Фиксируем позицию только если уже на земле
                if (player.onGround()) {
                    double[] pos = new double[]{player.getX(), player.getY(), player.getZ()};
                    DOWNED_POSITIONS.put(uuid, pos);
                    // The saved entry is written only here or on landing, so a player downed in
                    // mid-air has no persisted record until touching ground.
                    DownedState.get(player.level().getServer()).add(uuid, DOWNED_TIME, pos[0], pos[1], pos[2]);
                    player.setSwimming(true);
                    player.setPose(Pose.SWIMMING);
                    // Zeroing velocity stops leftover knockback from carrying the body away from
                    // the recorded spot.
                    player.setDeltaMovement(0, 0, 0);
                }
                // Если в воздухе — обработчик тиков проверяет каждый тик
                // до приземления, а потом сохранит позицию вместе с таймером

                player.sendSystemMessage(Component.literal("§c☠ ТЫ ПРИ СМЕРТИ!"));
                // The 60 in these texts is fixed and does not follow DOWNED_TIME.
                player.sendSystemMessage(Component.literal("§7У тебя есть 60 секунд, чтобы друг тебя спас."));
                player.sendSystemMessage(Component.literal("§c⏳ Осталось: 60 секунд"));

                SoulGhost.LOGGER.info("DOWNED: игрок {} теперь при смерти.", player.getName().getString());
                return false;
            }
            return true;
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Iterates a snapshot of the keys because the expiry branch removes from DOWNED inside
            // the loop, which would otherwise throw ConcurrentModificationException.
            for (UUID uuid : new HashMap<>(DOWNED).keySet()) {
                ServerPlayer player = server.getPlayerList().getPlayer(uuid);
                // Offline players are skipped, so their countdown pauses until they come back
                // online.
                if (player == null) continue;

                Integer currentTime = DOWNED.get(uuid);
                if (currentTime == null) continue;

                int timeLeft = currentTime - 1;

                // Example: from 1200 the first tick leaves 1199, and the tick that starts at 1
                // yields 0 and takes the ghost branch instead, so expiry comes 1200 ticks after
                // downing.
                if (timeLeft > 0) {
                    DOWNED.put(uuid, timeLeft);
                    GhostDeathDrops.dropHeldItems(player);

                    // Fires once per whole second, so the first message reads 59 seconds at 1180
                    // and the last reads 1 second at 20. The saved time is refreshed only here, so
                    // a restored timer can run up to 19 ticks longer than the live one did.
                    if (timeLeft % 20 == 0) {
                        int seconds = timeLeft / 20;
                        player.sendSystemMessage(Component.literal("§c⏳ Осталось: " + seconds + " секунд"));
                        // Обновляем данные в SavedData
                        DownedState.get(server).update(uuid, timeLeft);
                    }



                    // Не даём здоровью упасть до нуля
                    if (player.getHealth() <= 0) {
                        player.setHealth(1.0F);
                    }

                    double[] downedPos = DOWNED_POSITIONS.get(uuid);
                    if (downedPos == null) {
                        // Позиция ещё не зафиксирована — ищем землю
                        player.fallDistance = 0;
                        // Fall distance is cleared on every tick in the air, so the landing adds
                        // no fall damage. The landing tick saves the current remaining time, not
                        // the full minute.
                        if (player.onGround()) {
                            double[] pos = new double[]{player.getX(), player.getY(), player.getZ()};
                            DOWNED_POSITIONS.put(uuid, pos);
                            DownedState.get(server).add(uuid, timeLeft, pos[0], pos[1], pos[2]);
                            player.setSwimming(true);
                            player.setPose(Pose.SWIMMING);
                            player.setDeltaMovement(0, 0, 0);
                        }
                    } else {
                        // Позиция зафиксирована — держим на месте
                        player.setSwimming(true);
                        player.setPose(Pose.SWIMMING);
                        // Teleporting back every tick undoes any movement since the last tick,
                        // keeping the body on the pinned spot.
                        player.teleportTo(downedPos[0], downedPos[1], downedPos[2]);
                        player.setDeltaMovement(0, 0, 0);
                    }

                    // Подсветка и слепота для игрока при смерти
                    player.addEffect(new MobEffectInstance(MobEffects.GLOWING, 40, 0, false, false, false));
                    player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0, false, false, false));

                } else {
                    // Таймер вышел — становимся призраком
                    DOWNED.remove(uuid);
                    DOWNED_POSITIONS.remove(uuid);
                    DownedState.get(server).remove(uuid);
                    ServerPlayNetworking.send(player, new DownedStatePayload(false));
                    player.setHealth(1.0F);
                    player.setSwimming(false);
                    player.setPose(Pose.STANDING);

                    double dx = player.getX(), dy = player.getY(), dz = player.getZ();

                    if (player.level() instanceof ServerLevel level) {
                        level.sendParticles(ParticleTypes.SOUL,
                                dx, dy + 1, dz, 60, 0.7, 1.0, 0.7, 0.08);
                        level.sendParticles(ParticleTypes.SMOKE,
                                dx, dy + 1, dz, 40, 0.5, 0.8, 0.5, 0.03);
                        level.playSound(null, dx, dy, dz,
                                SoundEvents.SOUL_ESCAPE, SoundSource.PLAYERS, 1.0F, 0.7F);
                    }

                    makeGhost(player);
                    player.sendSystemMessage(Component.literal("§5☠ Время вышло..."));
                    player.sendSystemMessage(Component.literal("§7Ты стал призраком."));

                    SoulGhost.LOGGER.info("DOWNED: игрок {} стал призраком.", player.getName().getString());
                }
            }
        });
    }

    /**
     * True from downing until revive, surrender or expiry, including while the player is still
     * falling and has no pinned position.
     */
    public static boolean isDowned(ServerPlayer player) {
        return DOWNED.containsKey(player.getUUID());
    }

    /**
     * Clears the downed state without first checking it and sets neither health, game mode nor
     * effects; DownedRevival sets those after calling this.
     */
    public static void revive(ServerPlayer player) {
        UUID uuid = player.getUUID();
        DOWNED.remove(uuid);
        DOWNED_POSITIONS.remove(uuid);
        DownedState.get(player.level().getServer()).remove(uuid);
        ServerPlayNetworking.send(player, new DownedStatePayload(false));
        player.setSwimming(false);
        player.setPose(Pose.STANDING);
        player.setDeltaMovement(0, 0, 0);
        player.sendSystemMessage(Component.literal("§a✦ Таймер остановлен. Ты спасён!"));
        SoulGhost.LOGGER.info("DOWNED: игрок {} был спасён.", player.getName().getString());
    }

    /**
     * Ignores a player who is not downed; otherwise follows the same teardown as expiry, but plays
     * the effects after makeGhost.
     */
    public static void surrender(ServerPlayer player) {
        UUID uuid = player.getUUID();
        if (!DOWNED.containsKey(uuid)) return;

        DOWNED.remove(uuid);
        DOWNED_POSITIONS.remove(uuid);
        DownedState.get(player.level().getServer()).remove(uuid);
        ServerPlayNetworking.send(player, new DownedStatePayload(false));

        player.setHealth(1.0F);
        player.setSwimming(false);
        player.setPose(Pose.STANDING);

        double dx = player.getX(), dy = player.getY(), dz = player.getZ();

        makeGhost(player);

        if (player.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SOUL, dx, dy + 1, dz, 60, 0.7, 1.0, 0.7, 0.08);
            level.sendParticles(ParticleTypes.SMOKE, dx, dy + 1, dz, 40, 0.5, 0.8, 0.5, 0.03);
            level.playSound(null, dx, dy, dz,
                    SoundEvents.SOUL_ESCAPE, SoundSource.PLAYERS, 1.0F, 0.7F);
        }

        player.sendSystemMessage(Component.literal("§5☠ Ты сдался и стал призраком."));
        SoulGhost.LOGGER.info("DOWNED: игрок {} сдался.", player.getName().getString());
    }
    /**
     * Rebuilds the in-memory countdown from DownedState when no live entry exists; if the
     * countdown is still live, it only resends the downed flag. Example: a saved 590 ticks
     * restores that count and reports 590 / 20 = 29 seconds by integer division.
     */
    public static void restoreOnJoin(ServerPlayer player) {
        DownedState state = DownedState.get(player.level().getServer());
        UUID uuid = player.getUUID();
        // A countdown still running in memory (a rejoin while the server runs) is told to the new
        // client session too, including for a player who left while still falling.
        if (DOWNED.containsKey(uuid)) ServerPlayNetworking.send(player, new DownedStatePayload(true));

        DownedState.DownedEntry entry = state.get(uuid);
        if (entry == null) return;

        // Уже восстановлен — не дублируем
        if (DOWNED.containsKey(uuid)) return;

        DOWNED.put(uuid, entry.timeLeft());
        DOWNED_POSITIONS.put(uuid, new double[]{entry.x(), entry.y(), entry.z()});

        player.setHealth(1.0F);
        player.setSwimming(true);
        player.setPose(Pose.SWIMMING);
        player.setDeltaMovement(0, 0, 0);
        // Moves the body back to the saved spot; the restored position lets the tick handler keep
        // pinning it there.
        player.teleportTo(entry.x(), entry.y(), entry.z());

        ServerPlayNetworking.send(player, new DownedStatePayload(true));

        int seconds = entry.timeLeft() / 20;
        player.sendSystemMessage(Component.literal("§c☠ Ты всё ещё при смерти!"));
        player.sendSystemMessage(Component.literal("§7У тебя есть " + seconds + " секунд, чтобы друг тебя спас."));

        SoulGhost.LOGGER.info("DOWNED: игрок {} восстановлен как downed (осталось {} тиков).",
                player.getName().getString(), entry.timeLeft());
    }

    // --- Вспомогательные методы ---

    public static void makeGhost(ServerPlayer player) {
        // Drops everything carried, switches to spectator, and records the UUID both in the
        // GhostParticles set and in saved GhostState.
        GhostDeathDrops.dropAllItems(player);
        player.setGameMode(GameType.SPECTATOR);
        GhostParticles.GHOSTS.add(player.getUUID());
        GhostState.get(player.level().getServer()).addGhost(player.getUUID());
    }

    /**
     * Reverses the game mode and both ghost records of makeGhost, returning the player to
     * survival; dropped items are not given back.
     */
    public static void unmakeGhost(ServerPlayer player) {
        player.setGameMode(GameType.SURVIVAL);
        GhostParticles.GHOSTS.remove(player.getUUID());
        GhostState.get(player.level().getServer()).removeGhost(player.getUUID());
    }

    /**
     * Asks the saved GhostState rather than the GhostParticles set.
     */
    public static boolean isGhost(ServerPlayer player) {
        return GhostState.get(player.level().getServer()).isGhost(player.getUUID());
    }

    /**
     * Unlike makeGhost, drops nothing and leaves GhostState untouched; it only sets spectator and
     * re-adds the GhostParticles entry.
     */
    public static void restoreGhost(ServerPlayer player) {
        player.setGameMode(GameType.SPECTATOR);
        GhostParticles.GHOSTS.add(player.getUUID());
    }
}
