// Stand-in for Fabric API's AttackBlockCallback: fired when a player starts to break a block; the first result that is not PASS wins.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;

public interface AttackBlockCallback {

    Event<AttackBlockCallback> EVENT = new Event<>(listeners -> (player, world, hand, pos, direction) ->
            Event.firstResult(listeners, listener -> listener.interact(player, world, hand, pos, direction)));

    /**
     * Takes a ServerPlayer; Fabric's callback passes a Player and also fires on the client.
     */
    InteractionResult interact(ServerPlayer player, Level world, InteractionHand hand, BlockPos pos, Direction direction);
}
