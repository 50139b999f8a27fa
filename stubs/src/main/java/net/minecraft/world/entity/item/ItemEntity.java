// Stand-in for Minecraft's ItemEntity: a stack lying in the world.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ItemEntity extends Entity {

    private final ItemStack item;

    /**
     * Unlike Minecraft's, this constructor gives the item no random starting motion.
     */
    public ItemEntity(ServerLevel level, double x, double y, double z, ItemStack item) {
        super(level, UUID.randomUUID(), 0.25, 0.25);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
}
