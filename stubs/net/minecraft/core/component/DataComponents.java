// Stand-in for Minecraft's DataComponents: the components that the mod sets.
package net.minecraft.core.component;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.animal.CatVariant;
import net.minecraft.world.entity.animal.FrogVariant;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.item.enchantment.Enchantment;

public final class DataComponents {
    public static final DataComponentType<ResolvableProfile> PROFILE = new DataComponentType<>("profile");
    public static final DataComponentType<Component> ITEM_NAME = new DataComponentType<>("item_name");
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("custom_name");
    /**
     * A plain map of holder to level, where Minecraft uses ItemEnchantments.
     */
    public static final DataComponentType<Map<Holder<Enchantment>, Integer>> ENCHANTMENTS = new DataComponentType<>("enchantments");
    public static final DataComponentType<PotionContents> POTION_CONTENTS = new DataComponentType<>("potion_contents");
    public static final DataComponentType<Holder<CatVariant>> CAT_VARIANT = new DataComponentType<>("cat/variant");
    public static final DataComponentType<Holder<FrogVariant>> FROG_VARIANT = new DataComponentType<>("frog/variant");
}
