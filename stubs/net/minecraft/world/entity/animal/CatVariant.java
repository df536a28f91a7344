// Stand-in for Minecraft's CatVariant.
package net.minecraft.world.entity.animal;

import net.minecraft.resources.Identifier;

public record CatVariant(Identifier id) {
}
