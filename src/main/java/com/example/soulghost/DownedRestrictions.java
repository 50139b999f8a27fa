/*
 * Cancels five kinds of player action for anyone currently downed: using an item, using a block,
 * using an entity, attacking an entity and breaking a block. Each Fabric callback asks
 * DownedPlayers.isDowned and returns FAIL to stop the action, or PASS to let other handlers and
 * the usual behaviour run.
 */
package com.example.soulghost;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;

public class DownedRestrictions {

    public static void register() {

        // Блокируем использование предметов (еда, бинты и т.д.)
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // Client-side player objects are never ServerPlayer, so on the client these checks
            // always pass and the server alone enforces the block.
            if (player instanceof ServerPlayer sp && DownedPlayers.isDowned(sp)) {
                return InteractionResult.FAIL;
            }
            return InteractionResult.PASS;
        });

        // Блокируем установку блоков и взаимодействие с блоками (двери, сундуки)
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (player instanceof ServerPlayer sp && DownedPlayers.isDowned(sp)) {
                return InteractionResult.FAIL;
            }
            return InteractionResult.PASS;
        });

        // Блокируем взаимодействие с сущностями (например, торговлю с жителями)
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (player instanceof ServerPlayer sp && DownedPlayers.isDowned(sp)) {
                return InteractionResult.FAIL;
            }
            return InteractionResult.PASS;
        });

        // Блокируем атаку сущностей
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Only attacks made by a downed player are cancelled; attacks on them still land, and
            // the death hook in DownedPlayers catches lethal ones.
            if (player instanceof ServerPlayer sp && DownedPlayers.isDowned(sp)) {
                return InteractionResult.FAIL;
            }
            return InteractionResult.PASS;
        });

        // Блокируем ломание блоков
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            if (player instanceof ServerPlayer sp && DownedPlayers.isDowned(sp)) {
                return InteractionResult.FAIL;
            }
            return InteractionResult.PASS;
        });
    }
}
