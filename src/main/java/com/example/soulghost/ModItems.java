/*
 * Each static field calls register() during class initialization, so the three items enter the
 * built-in item registry in field order, and none of them exists there until the class is first
 * touched.
 */
package com.example.soulghost;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

/** Предметы мода, зарегистрированные под ключами ModItemIds. */
public class ModItems {

    /**
     * Each field keeps the exact object the registry holds, which is why the tests can compare
     * with assertSame.
     */
    public static final Item SOUL_SHARD = register(ModItemIds.SOUL_SHARD);
    public static final Item BANDAGE = register(ModItemIds.BANDAGE);
    public static final Item ECHO_HEART = register(ModItemIds.ECHO_HEART);

    /**
     * The key is set on the properties before the item is made, then the item is stored under it.
     */
    private static Item register(ResourceKey<Item> key) {
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key)));
    }

    /**
     * Loading this class registers the items; called from SoulGhost.onInitialize().
     */
    public static void initialize() {
    }
}
