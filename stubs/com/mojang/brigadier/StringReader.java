// Stand-in for Mojang's brigadier: the reader over a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor = Math.min(cursor + 1, string.length()); }
    public String getRemaining() { return string.substring(cursor); }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public int getCursor() { return cursor; }

    /**
     * Reads up to the next space, whereas brigadier stops at the first character other than a
     * digit, letter, _, -, . or +.
     */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') { cursor++; }
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        String word = readUnquotedString();
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) { throw new CommandSyntaxException(word.isEmpty() ? "Expected integer" : "Invalid integer '" + word + "'"); }
    }
}
