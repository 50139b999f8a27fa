// Stand-in for Minecraft's MobEffectInstance: an effect with its ticks left and amplifier.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

public class MobEffectInstance {

    private final Identifier effect;
    private final int amplifier;
    private int duration;

    public MobEffectInstance(Identifier effect, int duration, int amplifier,
                             boolean ambient, boolean visible, boolean showIcon) {
        // ambient, visible and showIcon are dropped here; Minecraft stores them on the instance.
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Identifier getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    /** One tick passes; false once the effect has run out. */
    public boolean tick() { return --duration > 0; }

    @Override
    public String toString() { return effect + " " + duration + "t amplifier " + amplifier; }
}
