/*
 * Copies an item stack's enchantment map into a Mutable via of, lets callers edit levels there,
 * and writes a map back with set. Round trip: of(stack), then edits, then set(stack,
 * m.toImmutable()).
 */
package com.braladex.event;

import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;

/**
 * 附魔兼容辅助类
 * ========================================
 * 直接使用 Enchantment 引用，并提供可变附魔容器
 */
final class EnchantCompat {

    private EnchantCompat() {}

    /**
     * REGISTRY 提供 identity 映射，直接返回原对象
     */
    @SuppressWarnings("removal")
    static final Lookup REGISTRY = new Lookup();

    @SuppressWarnings("removal")
    static final class Lookup {
        /**
         * No registry is consulted, so a null argument comes back as null instead of throwing.
         */
        @SuppressWarnings("removal")
        class_1887 getHolderOrThrow(class_1887 ench) {
            return ench; // 直接返回原 Enchantment 引用
        }
    }

    // ═══════ 空映射 ═══════
    static final java.util.Map<class_1887, Integer> EMPTY = java.util.Map.of();

    // ═══════ 物品附魔工具方法 ═══════

    /** 创建一个可变的附魔持有器 */
    static Mutable of(class_1799 stack) {
        return new Mutable(class_1890.method_8222(stack));
    }

    /** 将附魔应用到物品 */
    @SuppressWarnings("removal")
    static void set(class_1799 stack, java.util.Map<class_1887, Integer> enchants) {
        class_1890.method_8214(enchants, stack);
    }

    // ═══════ Mutable 可变附魔容器 ═══════
    /**
     * 可修改的附魔映射
     * 使用 LinkedHashMap 保证插入顺序
     */
    static final class Mutable {
        private final java.util.Map<class_1887, Integer> levels;

        Mutable(java.util.Map<class_1887, Integer> source) {
            // Copying keeps the source map untouched and preserves its iteration order; a null
            // source throws NullPointerException.
            this.levels = new java.util.LinkedHashMap<>(source);
        }

        Mutable(Mutable other) {
            // The new container shares no map with other, so edits stay separate.
            this(other.levels); // 复用拷贝构造逻辑
        }

        /** 设置附魔等级。level <= 0 表示删除该附魔 */
        void set(class_1887 ench, int level) {
            // For example, set(e, 0) removes e so getLevel(e) reads 0, while set(e, 3) overwrites
            // any earlier level.
            if (level <= 0) {
                levels.remove(ench);
            } else {
                levels.put(ench, level);
            }
        }

        /** 获取附魔等级，不存在返回 0 */
        int getLevel(class_1887 ench) {
            return levels.getOrDefault(ench, 0);
        }

        /** 获取所有附魔集合 */
        @SuppressWarnings("removal")
        java.util.Set<class_1887> keySet() {
            // This is a live view of levels, so removing a key here drops that enchantment.
            return levels.keySet();
        }

        /** 复制为新的 Map */
        java.util.Map<class_1887, Integer> toImmutable() {
            // The returned copy is itself mutable, and later set calls on this container do not
            // show up in it.
            return new java.util.LinkedHashMap<>(levels);
        }
    }
}
