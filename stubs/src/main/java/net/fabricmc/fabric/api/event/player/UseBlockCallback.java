// Stand-in for Fabric API's UseBlockCallback: fired when a player uses a block; the first result that is not PASS wins.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;

public interface UseBlockCallback {

    Event<UseBlockCallback> EVENT = new Event<>(listeners -> (player, world, hand, hitResult) ->
            Event.firstResult(listeners, listener -> listener.interact(player, world, hand, hitResult)));

    /**
     * Takes a ServerPlayer; Fabric's callback passes a Player and also fires on the client.
     */
    InteractionResult interact(ServerPlayer player, Level world, InteractionHand hand, BlockHitResult hitResult);
}
