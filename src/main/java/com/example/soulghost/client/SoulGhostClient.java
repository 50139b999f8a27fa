/*
 * Client setup that binds the surrender action to G by default and counts, on each client tick,
 * how long that key stays held. After 60 held ticks in a row it sends a surrender packet to the
 * server and starts counting again. Releasing the key, or having no player, clears the count. It
 * also listens for downed-state packets and copies their flag into ClientDownedState on the client
 * thread.
 */
package com.example.soulghost.client;

import com.example.soulghost.DownedStatePayload;
import com.example.soulghost.SoulGhost;
import com.example.soulghost.SurrenderPayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class SoulGhostClient implements ClientModInitializer {

    /**
     * Created once when the class loads, then passed to the G binding so it is grouped under this
     * mod's category.
     */
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath(SoulGhost.MOD_ID, "main")
    );

    /**
     * Null until onInitializeClient runs, so the tick handler checks for that before reading it.
     */
    private static KeyMapping surrenderKey;

    /** Счетчик тактов зажатия клавиши G */
    private static int holdTicks = 0;

    /** Сколько тактов нужно удержать клавишу (60 тактов = 3 секунды) */
    private static final int REQUIRED_TICKS = 60;

    @Override
    public void onInitializeClient() {
        System.out.println("[SoulGhost] Клиентский entrypoint запущен!");

        // Регистрируем кнопку G
        surrenderKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.soul-ghost.surrender",
                InputConstants.Type.KEYBOARD,
                GLFW.GLFW_KEY_G,
                CATEGORY
        ));
        System.out.println("[SoulGhost] Клавиша G зарегистрирована.");

        ClientTickEvents.END_CLIENT_TICK.register((Minecraft client) -> {
            // With no player there is nothing to surrender, so progress is dropped and nothing is
            // sent.
            if (client.player == null) {
                holdTicks = 0;
                return;
            }
            if (surrenderKey == null) return;

            if (surrenderKey.isDown()) {
                // Клавиша нажата — увеличиваем счетчик
                holdTicks++;
                // The count resets before sending, so a longer hold sends again only after another
                // full 60 ticks; a 6-second hold sends twice.
                if (holdTicks >= REQUIRED_TICKS) {
                    holdTicks = 0;
                    ClientPlayNetworking.send(new SurrenderPayload(true));
                    System.out.println("[SoulGhost] Отправил SurrenderPayload");
                }
            } else {
                // Клавиша отпущена — сбрасываем прогресс
                holdTicks = 0;
            }
        });
        // Each received flag is handed to execute, so the shared state is updated on the client
        // thread.
        ClientPlayNetworking.registerGlobalReceiver(
                DownedStatePayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        ClientDownedState.setDowned(payload.downed())
                )
        );
    }
}
