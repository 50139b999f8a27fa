// Stand-in for Minecraft's MobEffects, named by their ids.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

public final class MobEffects {
    /**
     * Plain ids here, while Minecraft's fields hold holders of mob effects.
     */
    public static final Identifier GLOWING = Identifier.withDefaultNamespace("glowing");
    public static final Identifier BLINDNESS = Identifier.withDefaultNamespace("blindness");
    public static final Identifier RESISTANCE = Identifier.withDefaultNamespace("resistance");
}
