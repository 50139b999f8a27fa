// Stand-in for Fabric API's UseItemCallback: fired when a player uses the item in a hand; the first result that is not PASS wins.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;

public interface UseItemCallback {

    Event<UseItemCallback> EVENT = new Event<>(listeners -> (player, world, hand) ->
            Event.firstResult(listeners, listener -> listener.interact(player, world, hand)));

    /**
     * Takes a ServerPlayer; Fabric's passes a Player, also client-side.
     */
    InteractionResult interact(ServerPlayer player, Level world, InteractionHand hand);
}
