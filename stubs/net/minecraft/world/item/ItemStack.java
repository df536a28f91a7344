// Stand-in for Minecraft's ItemStack: an item, a count, damage, enchantments and components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.enchantment.Enchantment;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private int damage;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public int getMaxDamage() { return item.getMaxDamage(); }
    public boolean isDamageableItem() { return getMaxDamage() > 0; }
    public int getDamageValue() { return damage; }
    /**
     * Not clamped to zero through max damage, unlike Minecraft.
     */
    public void setDamageValue(int damage) { this.damage = damage; }
    public boolean isDamaged() { return damage > 0; }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>(getEnchantments());
        enchantments.put(enchantment, level);
        set(DataComponents.ENCHANTMENTS, enchantments);
    }

    public Map<Holder<Enchantment>, Integer> getEnchantments() {
        Map<Holder<Enchantment>, Integer> enchantments = get(DataComponents.ENCHANTMENTS);
        return enchantments == null ? Map.of() : enchantments;
    }

    public boolean isEnchanted() { return !getEnchantments().isEmpty(); }
    public <T> void remove(DataComponentType<T> type) { components.remove(type); }
    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
    /**
     * Copies even an empty stack, where Minecraft returns EMPTY.
     */
    public ItemStack copy() { return transmuteCopy(item); }

    public ItemStack transmuteCopy(Item other) {
        ItemStack copy = new ItemStack(other, count);
        copy.damage = damage;
        copy.components.putAll(components);
        return copy;
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
