// Stand-in for Minecraft's Entity: something with an id and a box at a position in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;

public class Entity {

    private final ServerLevel level;
    private final UUID uuid;
    private final double width;
    private final double height;
    private double x;
    private double y;
    private double z;

    public Entity(ServerLevel level, UUID uuid, double width, double height) {
        this.level = level;
        this.uuid = uuid;
        this.width = width;
        this.height = height;
    }

    public UUID getUUID() { return uuid; }

    public ServerLevel level() { return level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public AABB getBoundingBox() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    /** Takes the entity out of its level. */
    public void discard() { level.removeEntity(this); }
}
