// Stand-in for Fabric API's ServerLivingEntityEvents: ALLOW_DEATH, asked before an entity dies.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public final class ServerLivingEntityEvents {

    /** False as soon as one listener says false, which cancels the death. */
    public static final Event<AllowDeath> ALLOW_DEATH = new Event<>(listeners -> (entity, source, amount) -> {
        for (AllowDeath listener : listeners) {
            if (!listener.allowDeath(entity, source, amount)) return false;
        }
        return true;
    });

    /**
     * Takes any Entity here; Fabric's callback receives a LivingEntity.
     */
    @FunctionalInterface
    public interface AllowDeath { boolean allowDeath(Entity entity, DamageSource source, float amount); }
}
