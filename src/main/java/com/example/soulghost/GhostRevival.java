/*
 * Revives ghost players who stand near a dropped Soul Shard item. Every server tick it checks each
 * UUID in GhostParticles.GHOSTS and looks for shard item entities within 1.5 blocks of the
 * player's bounding box. When it finds one, it consumes one shard and clears the ghost state
 * through DownedPlayers.unmakeGhost. It then lowers max health by one heart for good, heals to
 * full at the ghost's spot, and plays totem effects and chat messages.
 */
package com.example.soulghost;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;

public class GhostRevival {

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Проверяем каждого призрака — лежит ли рядом Осколок Души
            // Используем копию чтобы не менять коллекцию во время итерации
            for (UUID uuid : new ArrayList<>(GhostParticles.GHOSTS)) {
                ServerPlayer player = server.getPlayerList().getPlayer(uuid);
                if (player == null) continue;

                List<ItemEntity> shards = player.level().getEntitiesOfClass(
                    ItemEntity.class,
                    player.getBoundingBox().inflate(1.5),
                    item -> item.getItem().is(ModItems.SOUL_SHARD)
                );

                if (shards.isEmpty()) continue;

                // Only the first shard found is used, so a stack of several shards loses one and
                // stays on the ground for later revivals.
                ItemEntity shardEntity = shards.get(0);
                // The position is read before unmakeGhost, so the teleport and effects use the
                // spot where the ghost stood when the shard was found.
                double ghostX = player.getX();
                double ghostY = player.getY();
                double ghostZ = player.getZ();

                // Потребляем Осколок за воскрешение
                shardEntity.getItem().shrink(1);
                if (shardEntity.getItem().isEmpty()) shardEntity.discard();

                // Убираем призрак
                DownedPlayers.unmakeGhost(player);

                // Отнимаем одно сердце (минимум — одно сердце)
                var maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
                if (maxHealth != null) {
                    // Base max health drops by 2 (one heart) but never below 2: a base of 20
                    // becomes 18, and a base of 2 stays at 2 because max(2.0, 0.0) is 2.
                    maxHealth.setBaseValue(Math.max(2.0, maxHealth.getBaseValue() - 2.0));
                }

                // Воскрешаем на месте призрака
                player.teleportTo(ghostX, ghostY, ghostZ);
                // Healing comes after the max-health change, so the player is filled to the new,
                // lower maximum.
                player.setHealth(player.getMaxHealth());

                // Эффекты воскрешения
                player.level().sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                    ghostX, ghostY + 1.0, ghostZ, 80, 0.7, 1.0, 0.7, 0.2);
                player.level().sendParticles(ParticleTypes.SOUL,
                    ghostX, ghostY + 1.0, ghostZ, 30, 0.5, 0.8, 0.5, 0.05);
                player.level().playSound(null,
                    ghostX, ghostY, ghostZ,
                    SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0f, 1.0f);

                player.sendSystemMessage(Component.literal(
                    "§b✦ Ты возродился! ✦"));
                player.sendSystemMessage(Component.literal(
                    "§7Осколок души вернул тебя к жизни."));
                player.sendSystemMessage(Component.literal(
                    "§cТы потерял 1 сердце навсегда."));
            }
        });
    }
}
