// Stand-in for Brigadier's CommandDispatcher: literal commands without arguments.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final Map<String, Command<S>> commands = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.getLiteral(), command.getCommand());
    }

    /** Runs the command named by the input (a leading slash is allowed) and returns its result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Strips a leading slash, unlike Brigadier, whose execute parses the input as given.
        String name = input.strip().replaceFirst("^/", "");
        Command<S> command = commands.get(name);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + name);
        return command.run(new CommandContext<>(source));
    }
}
