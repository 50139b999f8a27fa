// Stand-in for Minecraft's SavedDataType: the id, constructor and codec of one kind of saved data.
// dataFixType stands for the game's data fixer type, which nothing here uses.
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec,
                                                 Object dataFixType) {}
