/*
 * Detects a config.yml written for a different plugin version by comparing its config-version
 * value with the version in the plugin description. On a mismatch it moves the file aside and
 * reloads the configuration.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.utils;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

public class ConfigVersionUtil {
    public void versionCheck(final Plugin plugin) {
        final String pluginVersion = plugin.getDescription().getVersion();
        final String configVersion = new Config().getConfigVersion;
        final File dataFolder = plugin.getDataFolder();
        final Logger logger = plugin.getLogger();
        if (!configVersion.equals(pluginVersion)) {
            final File oldConfig = new File(dataFolder, "config.yml");
            // Example: config-version 1.0 under plugin version 1.1 renames config.yml to
            // config_1.0.yml. If the rename fails, nothing is logged or reloaded.
            if (oldConfig.renameTo(new File(dataFolder, "config_" + configVersion + ".yml"))) {
                logger.info(ChatColor.RED + "An old config file was found. Renaming it to \"config_" + configVersion
                        + ".yml\"");
                plugin.reloadConfig();
            }
        }
    }
}
