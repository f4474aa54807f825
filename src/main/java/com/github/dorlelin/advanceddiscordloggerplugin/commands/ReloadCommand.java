package com.github.dorlelin.advanceddiscordloggerplugin.commands;

import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.SubCommand;
import me.mattstudios.mf.base.CommandBase;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.Config;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.TestMessageUtil;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Class to create the subcommand and it's method for the '/advanceddiscordlogger reload' command
 * The reload subcommand will reload the plugin config, will send a config reloaded message and then will send a test message to all the configured Webhook Url depending on config.
 */
@Command("advanceddiscordlogger")
public class ReloadCommand extends CommandBase {
    Plugin plugin;
    public ReloadCommand(Plugin plugin) {
        this.plugin = plugin;
    }
    @SubCommand("reload")
    public void reloadCommand(CommandSender commandSender) {
        // The config is reloaded before any Config is created, so the prefix and both test-message
        // flags below come from the freshly reloaded file.
        plugin.reloadConfig();
        String prefix = new Config().getPrefix();
        boolean TestMessageOnReloadState = new Config().isTestMessageOnReloadEnabled;
        boolean TestMessageState = new Config().isTestMessageEnabled;
        commandSender.sendMessage(prefix + ChatColor.AQUA + "Configuration reloaded");
        // A test message goes out only when both flags are on. If either is off, the sender sees
        // only the reload confirmation.
        if(TestMessageOnReloadState && TestMessageState){
            commandSender.sendMessage(prefix + ChatColor.GOLD + "Sending test message to all enabled modules....");
             new TestMessageUtil(plugin).sendTestMessageToEnabledModules();
        }
    }
}
