package com.github.dorlelin.advanceddiscordloggerplugin.commands;

import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.Default;
import me.mattstudios.mf.base.CommandBase;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * This is the class which will send the message to the players when <b>/advanceddiscordlogger</b> command is executed.
 */
@Command("advanceddiscordlogger")
public class RootCommand extends CommandBase {
    Plugin plugin;
    public RootCommand(Plugin plugin) {
        this.plugin = plugin;
    }

    /*
     * Sends the plugin name, version and author when the user executes /advanceddiscordlogger.
     */
    @Default
    public void rootCommand(CommandSender commandSender) {
        commandSender.sendMessage(ChatColor.GREEN + "-------------------------------------");
        // The colour code comes before the plugin name, so the name shows in aqua.
        commandSender.sendMessage(String.format("%sAdvancedDiscordLogger", ChatColor.AQUA));
        commandSender.sendMessage(ChatColor.GREEN + String.format("Version: %s%s", ChatColor.RED, plugin.getDescription().getVersion()));
        // This needs at least one author in the plugin description. get(0) throws on an empty
        // author list, so the last two lines would not be sent.
        commandSender.sendMessage(ChatColor.GREEN + String.format("Created By: %s%s", ChatColor.RED, plugin.getDescription().getAuthors().get(0)));
        commandSender.sendMessage(ChatColor.GREEN + "-------------------------------------");
    }
}
