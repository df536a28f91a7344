// Stand-in for Minecraft's Structure; the flat stand-in world has none.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
