/*
 * Mod entry point that sets up all server-side behaviour on initialization: the surrender command,
 * downed-state handlers, items, ghost tick handlers, network payload types and a creative tab.
 * Surrender can arrive either as the chat command or as a SurrenderPayload packet, and both paths
 * check that the player is downed before calling DownedPlayers.surrender. On each join, downed and
 * ghost state is restored and ghosts are reminded how to return.
 */
package com.example.soulghost;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoulGhost implements ModInitializer {

    public static final String MOD_ID = "soul-ghost";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            SurrenderCommand.register(dispatcher)
        );

        DownedRestrictions.register();
        DownedRevival.register();

        // Инициализируем предметы
        ModItems.initialize();

        DownedPlayers.register();
        GhostParticles.register();
        GhostRevival.register();

        // Регистрируем пакеты
        PayloadTypeRegistry.serverboundPlay().register(SurrenderPayload.TYPE, SurrenderPayload.CODEC);
        // SurrenderPayload is registered for client-to-server packets and DownedStatePayload for
        // server-to-client ones, and the global receiver below relies on the serverbound
        // registration.
        PayloadTypeRegistry.clientboundPlay().register(DownedStatePayload.TYPE, DownedStatePayload.CODEC);

        // Получаем сигнал капитуляции от клиента
        ServerPlayNetworking.registerGlobalReceiver(SurrenderPayload.TYPE, (payload, context) -> {
            // A packet carrying false is ignored, and so is a packet from a player who is not
            // downed.
            if (!payload.surrender()) return;
            ServerPlayer player = context.player();
            if (!DownedPlayers.isDowned(player)) return;
            DownedPlayers.surrender(player);
        });

        // Восстановление состояния при входе в мир
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.getPlayer();
            // Восстанавливаем лежачих
            DownedPlayers.restoreOnJoin(player);
            // Восстанавливаем призраков
            if (DownedPlayers.isGhost(player)) {
                // Ghost restoring runs after restoreOnJoin, and only for players that
                // DownedPlayers still reports as ghosts.
                DownedPlayers.restoreGhost(player);
                player.sendSystemMessage(
                    Component.literal("§5☠ Ты всё ещё призрак."));
                player.sendSystemMessage(
                    Component.literal("§7Найди Осколок души, чтобы вернуться."));
                LOGGER.info("GHOST: игрок {} восстановлен как призрак.", player.getName().getString());
            }
        });

        ModCreativeTabs.register();

        LOGGER.info("Soul Ghost загружен!");
    }
}
