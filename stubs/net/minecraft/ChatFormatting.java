// Stand-in for Minecraft's ChatFormatting: a colour of text.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, RED, GOLD, YELLOW, GREEN, GRAY, WHITE
}
