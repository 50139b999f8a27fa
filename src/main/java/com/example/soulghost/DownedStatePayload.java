/*
 * Carries one boolean that DownedPlayers sends to a player's client: true when the player is
 * downed or still downed, false after revive, surrender or expiry. The codec writes it as a single
 * bool under the mod's downed_state id.
 */
package com.example.soulghost;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record DownedStatePayload(boolean downed) implements CustomPacketPayload {

    public static final Identifier ID =
            Identifier.fromNamespaceAndPath(SoulGhost.MOD_ID, "downed_state");

    public static final Type<DownedStatePayload> TYPE = new Type<>(ID);

    public static final StreamCodec<RegistryFriendlyByteBuf, DownedStatePayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, DownedStatePayload::downed,
                    DownedStatePayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
