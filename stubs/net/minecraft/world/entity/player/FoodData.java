// Stand-in for Minecraft's FoodData.
package net.minecraft.world.entity.player;

public class FoodData {
    private int foodLevel = 20;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
}
