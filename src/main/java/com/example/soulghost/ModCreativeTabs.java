/*
 * Defines and registers a creative inventory tab that lists the mod's three items, with the Soul
 * Shard as its icon. register must be called so the tab joins the creative-tab registry under the
 * key soul-ghost:main.
 */
package com.example.soulghost;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class ModCreativeTabs {

    public static final ResourceKey<CreativeModeTab> SOUL_GHOST_TAB_KEY =
        ResourceKey.create(
            BuiltInRegistries.CREATIVE_MODE_TAB.key(),
            Identifier.fromNamespaceAndPath(
                SoulGhost.MOD_ID, "main")
        );

    public static final CreativeModeTab SOUL_GHOST_TAB = FabricCreativeModeTab.builder()
        .icon(() -> new ItemStack(ModItems.SOUL_SHARD))
        .title(Component.translatable("itemGroup.soul-ghost.main"))
        .displayItems((params, output) -> {
            // This lambda runs when the tab's contents are built, not when the class loads, so the
            // items are read at that point and are listed in this order.
            output.accept(ModItems.SOUL_SHARD);
            output.accept(ModItems.BANDAGE);
            output.accept(ModItems.ECHO_HEART);
        })
        .build();

    public static void register() {
        Registry.register(
            BuiltInRegistries.CREATIVE_MODE_TAB,
            SOUL_GHOST_TAB_KEY,
            SOUL_GHOST_TAB
        );
    }
}
