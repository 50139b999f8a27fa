/*
 * Lets a player revive a downed friend by using a bandage on them. The use-entity handler returns
 * PASS for client calls, non-player targets, self-use and anything held other than a bandage.
 * Otherwise it consumes one bandage, calls DownedPlayers.revive and sets the revived player's
 * state.
 */
package com.example.soulghost;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public class DownedRevival {

    public static void register() {
        // Лечим друга при смерти бинтом
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.isClientSide()) return InteractionResult.PASS;

            if (!(player instanceof ServerPlayer healer)) return InteractionResult.PASS;
            if (!(entity instanceof ServerPlayer target)) return InteractionResult.PASS;

            if (healer.getUUID().equals(target.getUUID())) return InteractionResult.PASS;

            ItemStack held = healer.getItemInHand(hand);
            if (!held.is(ModItems.BANDAGE)) return InteractionResult.PASS;

            // A bandage used on a player who is not downed returns FAIL with a notice, so the
            // bandage is kept and the click goes no further.
            if (!DownedPlayers.isDowned(target)) {
                healer.sendSystemMessage(Component.literal("§7Этот игрок сейчас не при смерти."));
                return InteractionResult.FAIL;
            }

            // held is the stack in the healer's hand, so shrink takes one bandage straight out of
            // the inventory.
            held.shrink(1);
            DownedPlayers.revive(target);

            double dx = target.getX(), dy = target.getY(), dz = target.getZ();

            if (target.level() instanceof ServerLevel level) {
                level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                        dx, dy + 1, dz, 80, 0.7, 1.0, 0.7, 0.2);
                level.sendParticles(ParticleTypes.SOUL,
                        dx, dy + 1, dz, 30, 0.5, 0.8, 0.5, 0.05);
                level.playSound(null, dx, dy, dz,
                        SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
            }

            // revive leaves game mode and health alone, so they are set here: survival and 4
            // health, which is two hearts.
            target.setGameMode(GameType.SURVIVAL);
            target.setHealth(4.0F);
            // Blindness lasts 200 ticks (10 s); resistance with amplifier 4 is level V for 100
            // ticks (5 s), which blocks most damage during that time.
            target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 200, 0, false, true, true));
            target.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 4, false, false, true));

            target.sendSystemMessage(Component.literal("§a✦ Тебя спасли! ✦"));
            healer.sendSystemMessage(Component.literal("§a✦ Ты спас игрока!"));

            return InteractionResult.SUCCESS;
        });
    }
}
