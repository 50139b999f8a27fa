// Stand-in for Minecraft's ServerPlayer: health and max health, movement state, game mode, effects,
// inventory and equipment, chat, and the host's damage and death rule.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Entity {

    private final String name;
    private final AttributeInstance maxHealth = new AttributeInstance(20);
    private float health = 20;
    private boolean onGround = true;
    private boolean swimming;
    private Pose pose = Pose.STANDING;
    public double fallDistance;
    private GameType gameMode = GameType.SURVIVAL;
    private final Map<Identifier, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Inventory inventory = new Inventory();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    /** The id is derived from the name, as on a server in offline mode, so it stays across restarts. */
    public ServerPlayer(ServerLevel level, String name) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), 0.6, 1.8);
        this.name = name;
    }

    public Component getName() { return Component.literal(name); }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.clamp(health, 0, getMaxHealth()); }

    public float getMaxHealth() { return (float) maxHealth.getBaseValue(); }

    public AttributeInstance getAttribute(Identifier attribute) {
        // Only max health exists here, so any other attribute gives null, while a Minecraft player
        // has the full set.
        return attribute.equals(Attributes.MAX_HEALTH) ? maxHealth : null;
    }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public boolean isSwimming() { return swimming; }

    public void setSwimming(boolean swimming) { this.swimming = swimming; }

    public Pose getPose() { return pose; }

    public void setPose(Pose pose) { this.pose = pose; }

    /** Nothing here moves a player by itself, so there is no motion to set. */
    public void setDeltaMovement(double x, double y, double z) { }

    public GameType gameMode() { return gameMode; }

    public void setGameMode(GameType gameMode) { this.gameMode = gameMode; }

    /** A stronger, or equally strong and longer, effect replaces the one running. */
    public void addEffect(MobEffectInstance effect) {
        // A weaker but longer effect is simply dropped here, while Minecraft keeps it hidden under
        // the stronger one and restores it when that one ends.
        effects.merge(effect.getEffect(), effect, (old, added) ->
                added.getAmplifier() > old.getAmplifier()
                        || added.getAmplifier() == old.getAmplifier() && added.getDuration() > old.getDuration()
                        ? added : old);
    }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    public Inventory getInventory() { return inventory; }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getItem(0) : equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(0, stack);
        else equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    /** Drops the stack at the player's feet. */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        ItemEntity entity = new ItemEntity(level, getX(), getY(), getZ(), stack);
        level.addFreshEntity(entity);
        return entity;
    }

    public void sendSystemMessage(Component message) {
        // Formatting codes (§ and a character) colour the text in the game; the console leaves them out.
        System.out.println("[" + name + "] " + message.getString().replaceAll("§.", ""));
    }

    /**
     * Damage. At 0 health ALLOW_DEATH is asked; when the death is allowed, a totem of undying in the
     * main or off hand is used up and keeps the player alive at 1 health, otherwise the player dies.
     * Spectators and the dead take no damage.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (gameMode == GameType.SPECTATOR || health <= 0) return false;
        // The full amount is taken here, with no armour, resistance or invulnerability time as in
        // Minecraft.
        setHealth(health - amount);
        if (health > 0 || !ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) return true;
        for (ItemStack hand : new ItemStack[]{getMainHandItem(), getOffhandItem()}) {
            if (hand.is(Items.TOTEM_OF_UNDYING)) {
                hand.shrink(1);
                // Minecraft's totem also clears the effects and gives regeneration, absorption and
                // fire resistance; here it only sets health to 1.
                setHealth(1);
                System.out.println(name + " was saved by a totem of undying");
                return true;
            }
        }
        System.out.println(name + " died");
        return true;
    }

    /** One server tick: effects count down and those that run out go. */
    public void tick() { effects.values().removeIf(effect -> !effect.tick()); }
}
