// Stand-in for Minecraft's MapDecorationType.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.resources.Identifier;

public record MapDecorationType(Identifier id) {
}
