// Stand-in for Minecraft's ParticleTypes, named by their ids.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    /**
     * Plain ids here, while Minecraft's fields hold particle type objects.
     */
    public static final Identifier SOUL = Identifier.withDefaultNamespace("soul");
    public static final Identifier SMOKE = Identifier.withDefaultNamespace("smoke");
    public static final Identifier TOTEM_OF_UNDYING = Identifier.withDefaultNamespace("totem_of_undying");
}
