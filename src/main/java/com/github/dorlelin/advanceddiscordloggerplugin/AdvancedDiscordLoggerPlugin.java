/*
 * Plugin entry point. On enable it logs a banner and the plugin version, runs the startup helpers
 * in a fixed order, and then registers the commands. On disable it logs one farewell line. The
 * helpers all receive this plugin instance, so they share its configuration and logger.
 */
package com.github.dorlelin.advanceddiscordloggerplugin;

import com.github.dorlelin.advanceddiscordloggerplugin.commands.ReloadCommand;
import com.github.dorlelin.advanceddiscordloggerplugin.commands.RootCommand;
import me.mattstudios.mf.base.CommandManager;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.ConfigVersionUtil;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.ModuleUtil;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.TestMessageUtil;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class AdvancedDiscordLoggerPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        Logger logger = getLogger();
        // The leading newline puts the ASCII banner on its own lines instead of after the logger's
        // prefix.
        logger.info(ChatColor.YELLOW +
                "\n" +
                "   ___         __         _____            __         _____                     \n" +
                "  / _ |  ___  / /  __ __ / ___/__ __ ___  / /_ ___ _ / ___/___ _ __ _  ___  ____\n" +
                " / __ | (_-< / _ \\/ // // (_ // // // _ \\/ __// _ `// (_ // _ `//  ' \\/ -_)/ __/\n" +
                "/_/ |_|/___//_//_/\\_,_/ \\___/ \\_,_// .__/\\__/ \\_,_/ \\___/ \\_,_//_/_/_/\\__//_/   \n" +
                "                                  /_/                                           ");
        logger.info(ChatColor.GREEN + "-------------------------------------");
        logger.info(ChatColor.GREEN + String.format("Successfully enabled %sAdvancedDiscordLogger", ChatColor.AQUA));
        // The version is taken from the plugin description loaded from plugin.yml.
        logger.info(ChatColor.GREEN + String.format("Version: %s%s", ChatColor.RED, getDescription().getVersion()));
        logger.info(ChatColor.GREEN + "-------------------------------------");

        // This runs before saveDefaultConfig, which writes config.yml only when the file is
        // missing, so on a first start the check runs before that file exists.
        new ConfigVersionUtil().versionCheck(this); // To check if the config version is correct or not.
        saveDefaultConfig(); // To save the default config.
        // Modules are enabled after the defaults are saved, so on a first start they read the
        // freshly written default values.
        new ModuleUtil().moduleEnabler(this); // To enable modules based on the config.
        new TestMessageUtil(this).sendTestMessageToEnabledModules(); // To send test message to each enabled module

        // Commands are registered last, after every module has been set up, and both command
        // objects receive this plugin instance.
        CommandManager commandManager = new CommandManager(this);
        commandManager.register(new RootCommand(this), new ReloadCommand(this));

    }

    @Override
    public void onDisable() {
        Logger logger = getLogger();
        logger.info(ChatColor.RED + String.format("Successfully disabled %sAdvancedDiscordLogger%s, Sad to see you go :(", ChatColor.AQUA, ChatColor.RED));
    }

}
