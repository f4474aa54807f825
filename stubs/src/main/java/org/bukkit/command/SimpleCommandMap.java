// Stand-in for the Bukkit server's command map: labels to commands, and the dispatch of a command line.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SimpleCommandMap implements CommandMap {
    /** Read by matt-framework through reflection. */
    protected final Map<String, Command> knownCommands = new HashMap<>();

    /** Registers the command under its label, its aliases and prefix:label; false when the label was taken. */
    @Override
    public boolean register(final String label, final String fallbackPrefix, final Command command) {
        final String prefix = fallbackPrefix.toLowerCase() + ":";
        knownCommands.put(prefix + label.toLowerCase(), command);
        for (final String alias : command.getAliases()) {
            knownCommands.putIfAbsent(alias.toLowerCase(), command);
            knownCommands.put(prefix + alias.toLowerCase(), command);
        }
        return knownCommands.putIfAbsent(label.toLowerCase(), command) == null;
    }

    @Override
    public Command getCommand(final String name) {
        return knownCommands.get(name.toLowerCase());
    }

    /** Runs a command line typed by the sender; false when no command has its label. */
    public boolean dispatch(final CommandSender sender, final String commandLine) {
        final String[] words = commandLine.trim().split(" +");
        final Command command = getCommand(words[0]);
        if (command == null) {
            return false;
        }
        // An exception from execute propagates as is, unlike Bukkit, which wraps it in a
        // CommandException.
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }
}
