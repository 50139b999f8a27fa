/*
 * Builds item registry keys in the mod's namespace, such as soul-ghost:soul_shard for the name
 * soul_shard. Only keys are created here, so no item is constructed and nothing is added to the
 * item registry.
 */
package com.example.soulghost;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

/** Только ResourceKey — можно безопасно использовать до регистрации. */
public class ModItemIds {

    public static ResourceKey<Item> create(String name) {
        return ResourceKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath(SoulGhost.MOD_ID, name)
        );
    }

    public static final ResourceKey<Item> SOUL_SHARD =
        create("soul_shard");
    public static final ResourceKey<Item> BANDAGE =
        create("bandage");
    public static final ResourceKey<Item> ECHO_HEART =
        create("echo_heart");
}
