/*
 * Logs the first value from the Spigot TPS array, coloured red, to the server logger.
 */
package com.github.dorlelin.advanceddiscordlogger_1_8;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class AdvancedDiscordLogger_1_8 {
    public void sendMessage_1_8() {
        double[] tps = Bukkit.getServer().spigot().getTPS();
        Bukkit.getLogger().info(ChatColor.RED + String.valueOf(tps[0]));
    }
}
