// Stand-in for Minecraft's Potion.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.Identifier;

public record Potion(Identifier id) {
}
