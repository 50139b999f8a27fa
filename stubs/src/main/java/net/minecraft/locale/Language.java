// Stand-in for Minecraft's Language: the en_us texts of the loaded mods.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {

    private static final Map<String, String> TEXTS = new HashMap<>();

    /** The text for the key, or the key itself when no language file has it. */
    public static String getOrDefault(String key) { return TEXTS.getOrDefault(key, key); }

    /** Reads assets/NAMESPACE/lang/en_us.json from the classpath, if there is one. */
    public static void load(String namespace) throws IOException {
        // Only en_us is read here; the game also reads the selected language over it.
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return;
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(entry -> TEXTS.put(entry.getKey(), entry.getValue().getAsString()));
        }
    }
}
