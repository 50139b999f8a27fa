// Stand-in for Minecraft's ServerLevel: the entities in the world, its saved data, and particles and
// sounds, which print one line each.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage) {
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer getServer() { return server; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public void addFreshEntity(Entity entity) { entities.add(entity); }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    /** The entities of that class whose box meets the given box and that pass the filter. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.getBoundingBox().intersects(box) && filter.test(entity)).toList();
    }

    public int sendParticles(Identifier type, double x, double y, double z, int count,
                             double xSpread, double ySpread, double zSpread, double speed) {
        // Prints one line and returns the count it was given, ignoring spread and speed, whereas
        // Minecraft sends the particles and returns how many players got them.
        System.out.println("particles " + type + " x" + count + " at " + at(x, y, z));
        return count;
    }

    public void playSound(Entity except, double x, double y, double z, Identifier sound, SoundSource source,
                          float volume, float pitch) {
        // Only prints; the except argument is ignored, while Minecraft leaves that player out.
        System.out.println("sound " + sound + " at " + at(x, y, z));
    }

    public static String at(double x, double y, double z) {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", x, y, z);
    }
}
