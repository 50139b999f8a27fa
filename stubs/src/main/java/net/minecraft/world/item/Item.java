// Stand-in for Minecraft's Item: a kind of item, named by the id set on its properties.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;

public class Item {

    private final ResourceKey<Item> id;

    public Item(Properties properties) { this.id = Objects.requireNonNull(properties.id, "Item id not set"); }

    public String getDescriptionId() {
        // A slash in the path stays a slash here, while Minecraft turns it into a dot.
        return "item." + id.location().namespace() + "." + id.location().path();
    }

    public Component getName() { return Component.translatable(getDescriptionId()); }

    @Override
    public String toString() { return id.location().toString(); }

    public static class Properties {

        private ResourceKey<Item> id;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }
    }
}
