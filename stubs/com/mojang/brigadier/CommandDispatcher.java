// Stand-in for Mojang's brigadier: the command tree and its parser.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * Commands are kept as their builders keyed by literal, a literal registered twice replaces the
 * first, and register returns nothing; brigadier merges the two nodes and returns the built node.
 */
public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.put(command.getLiteral(), command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = roots.get(reader.readUnquotedString());
        if (node == null || !node.getRequirement().test(source)) { throw new CommandSyntaxException("Unknown or incomplete command, see below for error"); }
        while (reader.canRead()) {
            reader.skip();
            ArgumentBuilder<S, ?> next = null;
            int start = reader.getCursor();
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                reader.setCursor(start);
                if (child.parse(reader, arguments) && child.getRequirement().test(source)) {
                    next = child;
                    break;
                }
            }
            if (next == null) { throw new CommandSyntaxException("Incorrect argument for command at position " + start + ": " + input); }
            node = next;
        }
        if (node.getCommand() == null) { throw new CommandSyntaxException("Unknown or incomplete command, see below for error"); }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
