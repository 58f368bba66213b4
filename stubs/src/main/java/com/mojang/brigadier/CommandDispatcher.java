// Stand-in of the game's command library (see README): literal commands without arguments.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> commands = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.getLiteral(), command);
    }

    /** A command whose requirement the source fails is unknown to it. */
    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralArgumentBuilder<S> command = commands.get(input.trim());
        if (command == null || !command.getRequirement().test(source) || command.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        }
        return command.getCommand().run(new CommandContext<>(source));
    }
}
