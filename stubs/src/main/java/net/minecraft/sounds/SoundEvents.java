// Stand-in for Minecraft's SoundEvents, named by their ids.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    /**
     * Minecraft's fields hold sound events, not bare ids.
     */
    public static final Identifier WARDEN_HEARTBEAT = Identifier.withDefaultNamespace("entity.warden.heartbeat");
    public static final Identifier SOUL_ESCAPE = Identifier.withDefaultNamespace("particle.soul_escape");
    public static final Identifier TOTEM_USE = Identifier.withDefaultNamespace("item.totem.use");
}
