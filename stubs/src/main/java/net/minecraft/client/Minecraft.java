// Stand-in for the Minecraft client: the local player, the keys held down, and client ticks.
package net.minecraft.client;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    /** The player this client plays, or null when it is in no world. */
    public ServerPlayer player;
    /** GLFW key codes held down; a letter's code is its upper-case character. */
    public final Set<Integer> keysDown = new HashSet<>();

    public static Minecraft getInstance() { return INSTANCE; }

    /** Runs the task on the client thread, which is the caller's here. */
    public void execute(Runnable task) { task.run(); }

    /**
     * Only END_CLIENT_TICK fires here; START_CLIENT_TICK never fires, and the client does no other
     * tick work.
     */
    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this); }
}
