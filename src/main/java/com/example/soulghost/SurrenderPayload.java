/*
 * Client-to-server packet that carries one boolean and is identified as soul-ghost:surrender.
 */
package com.example.soulghost;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Пакет от клиента к серверу: запрос капитуляции лежачего игрока.
 */
public record SurrenderPayload(boolean surrender) implements CustomPacketPayload {

    public static final Identifier ID =
        Identifier.fromNamespaceAndPath(SoulGhost.MOD_ID, "surrender");

    public static final CustomPacketPayload.Type<SurrenderPayload> TYPE =
        new CustomPacketPayload.Type<>(ID);

    /**
     * The codec writes and reads only the surrender flag with ByteBufCodecs.BOOL and rebuilds the
     * record through its constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SurrenderPayload> CODEC =
        StreamCodec.composite(
            ByteBufCodecs.BOOL, SurrenderPayload::surrender,
            SurrenderPayload::new
        );

    /**
     * Returns the shared TYPE so the networking layer can match this payload to its registered
     * codec and receiver.
     */
    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
