// Stand-in for the Bukkit server API's command: a name, its aliases and what runs it.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class Command {
    private final String name;
    private List<String> aliases = new ArrayList<>();

    protected Command(final String name) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /** Offers the names of the online players that start with the last argument. */
    public List<String> tabComplete(final CommandSender sender, final String alias, final String[] args) {
        final String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        final List<String> names = new ArrayList<>();
        for (final Player player : Bukkit.getOnlinePlayers()) {
            if (player.getName().toLowerCase().startsWith(last)) {
                names.add(player.getName());
            }
        }
        return names;
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Command setAliases(final List<String> aliases) {
        this.aliases = new ArrayList<>(aliases);
        return this;
    }

    /** Removes every label of this command from the map; true when it held any. */
    public boolean unregister(final CommandMap commandMap) {
        // Unlike Bukkit, which only detaches the command, this removes its labels from the map.
        return ((SimpleCommandMap) commandMap).knownCommands.values().removeIf(command -> command == this);
    }
}
