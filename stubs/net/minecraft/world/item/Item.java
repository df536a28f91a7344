// Stand-in for Minecraft's Item: an id, and the durability of tools, weapons and armour.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public class Item {
    private final Identifier id;

    public Item(Identifier id) { this.id = id; }
    /**
     * Any damageable item gets 250, unlike the real per-item durability.
     */
    public int getMaxDamage() { return id.path().matches(".*_(sword|pickaxe|axe|shovel|hoe|spear|helmet|chestplate|leggings|boots)|bow|shield|elytra|trident|fishing_rod|mace") ? 250 : 0; }

    @Override
    public String toString() { return id.toString(); }
}
