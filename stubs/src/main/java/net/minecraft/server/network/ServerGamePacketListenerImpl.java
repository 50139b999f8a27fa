// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection to the server.
package net.minecraft.server.network;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Implements PacketSender here, unlike Minecraft's class, which does not.
 */
public class ServerGamePacketListenerImpl implements PacketSender {

    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public ServerPlayer getPlayer() { return player; }

    @Override
    public void sendPacket(CustomPacketPayload payload) { ServerPlayNetworking.send(player, payload); }
}
