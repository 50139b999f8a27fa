// Stand-in for Minecraft's Level; every level here is the server's.
package net.minecraft.world.level;

public class Level {
    public boolean isClientSide() { return false; }
}
