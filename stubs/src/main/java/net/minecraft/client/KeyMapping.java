// Stand-in for Minecraft's KeyMapping: a named key in a category, down while the client holds it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {

    private final String name;
    private final int key;
    private final Category category;

    /**
     * The input type is ignored here; the game uses it to tell a keyboard key from a mouse button.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public boolean isDown() { return Minecraft.getInstance().keysDown.contains(key); }

    public String getName() { return name; }

    public int getKey() { return key; }

    public Category getCategory() { return category; }

    /** Its title is the language key key.category.NAMESPACE.PATH. */
    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
