/*
 * Moves a server player's items out of their slots and into the world as dropped item entities at
 * the player's position. dropHeldItems touches only the two hand slots. dropAllItems walks every
 * inventory index and then the armor and off-hand slots. Every slot is handled the same way: skip
 * it if empty, spawn a copy, then set the slot to the empty stack.
 */
package com.example.soulghost;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Сброс предметов игрока на землю.
 */
public class GhostDeathDrops {

    /** Выбросить предметы из обеих рук. */
    public static void dropHeldItems(ServerPlayer player) {
        ItemStack mainHand = player.getMainHandItem();
        if (!mainHand.isEmpty()) {
            // A copy is dropped because the slot is cleared next, so the spawned entity never
            // shares the stack object that was in the slot.
            player.spawnAtLocation(player.level(), mainHand.copy());
            player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        }
        ItemStack offHand = player.getItemBySlot(EquipmentSlot.OFFHAND);
        if (!offHand.isEmpty()) {
            player.spawnAtLocation(player.level(), offHand.copy());
            player.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        }
    }

    /** Выбросить весь инвентарь + броню. */
    public static void dropAllItems(ServerPlayer player) {
        // Основной инвентарь
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty()) {
                player.spawnAtLocation(player.level(), stack.copy());
                inv.setItem(i, ItemStack.EMPTY);
            }
        }
        // Броня и вторая рука
        EquipmentSlot[] slots = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST,
            EquipmentSlot.LEGS, EquipmentSlot.FEET,
            EquipmentSlot.OFFHAND
        };
        // A slot that is already empty by this point is skipped, so nothing is dropped twice.
        for (EquipmentSlot slot : slots) {
            ItemStack stack = player.getItemBySlot(slot);
            if (!stack.isEmpty()) {
                player.spawnAtLocation(player.level(), stack.copy());
                player.setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }
}
