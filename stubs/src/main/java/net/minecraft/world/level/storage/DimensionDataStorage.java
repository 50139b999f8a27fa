// Stand-in for Minecraft's DimensionDataStorage: saved data in the world folder, one JSON file per id
// (data/NAMESPACE/PATH.json).
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {

    private final Path folder;
    private final Map<Identifier, Loaded<?>> loaded = new HashMap<>();

    public DimensionDataStorage(Path folder) { this.folder = folder; }

    /** One instance per id: read from its file when there is one, else made new. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return ((Loaded<T>) loaded.computeIfAbsent(type.id(), id -> new Loaded<>(type, read(type)))).data();
    }

    /** Writes each dirty instance through its codec and clears its flag. */
    public void save() throws IOException {
        for (Loaded<?> entry : loaded.values()) {
            if (entry.data().isDirty()) entry.save(file(entry.type().id()));
        }
    }

    private <T extends SavedData> T read(SavedDataType<T> type) {
        Path file = file(type.id());
        if (!Files.exists(file)) return type.constructor().get();
        try {
            // Decodes the JSON as it stands; Minecraft reads NBT from a .dat file and first runs
            // it through the data fixer for the type's dataFixType.
            return type.codec().decode(JsonParser.parseString(Files.readString(file)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path file(Identifier id) { return folder.resolve(id.namespace()).resolve(id.path() + ".json"); }

    private record Loaded<T extends SavedData>(SavedDataType<T> type, T data) {
        void save(Path file) throws IOException {
            Files.createDirectories(file.getParent());
            Files.writeString(file, type.codec().encode(data).toString());
            data.setDirty(false);
        }
    }
}
