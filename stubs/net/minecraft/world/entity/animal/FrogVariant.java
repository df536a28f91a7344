// Stand-in for Minecraft's FrogVariant.
package net.minecraft.world.entity.animal;

import net.minecraft.resources.Identifier;

public record FrogVariant(Identifier id) {
}
