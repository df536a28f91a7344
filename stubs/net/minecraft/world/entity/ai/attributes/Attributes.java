// Stand-in for Minecraft's Attributes: the ones the mod changes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = () -> new Attribute(20);
}
