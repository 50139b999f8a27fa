// Stand-in for Fabric API's UseEntityCallback: fired when a player uses an entity; the first result that is not PASS wins.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;

public interface UseEntityCallback {

    Event<UseEntityCallback> EVENT = new Event<>(listeners -> (player, world, hand, entity, hitResult) ->
            Event.firstResult(listeners, listener -> listener.interact(player, world, hand, entity, hitResult)));

    /**
     * Takes a ServerPlayer; Fabric's callback passes a Player and also fires on the client.
     */
    InteractionResult interact(ServerPlayer player, Level world, InteractionHand hand, Entity entity, EntityHitResult hitResult);
}
