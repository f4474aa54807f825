/*
 * Registers Bukkit event listeners for each logger module the configuration enables, but only when
 * the plugin that module depends on is loaded. The four module checks run independently in a fixed
 * order. Each enabled module logs either success or a severe message naming the missing
 * dependency, and a disabled module logs nothing. Listeners are registered on every run, so
 * calling this twice registers each enabled listener twice.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.utils;

import com.github.dorlelin.advanceddiscordloggerplugin.anticheatloggermodule.AACPlayerCommandViolationEvent;
import com.github.dorlelin.advanceddiscordloggerplugin.anticheatloggermodule.MatrixPlayerCommandViolationEvent;
import com.github.dorlelin.advanceddiscordloggerplugin.anticheatloggermodule.SpartanPlayerCommandViolationEvent;
import com.github.dorlelin.advanceddiscordloggerplugin.hackedserverloggermodule.IllegalClientJoinEvent;
import com.github.dorlelin.advanceddiscordloggerplugin.punishmentloggermodule.PunishmentEvent;
import com.github.dorlelin.advanceddiscordloggerplugin.punishmentloggermodule.PunishmentRevokeEvent;
import com.github.dorlelin.advanceddiscordloggerplugin.voteloggermodule.VoteEvent;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class ModuleUtil {
    /**
     * The given plugin becomes the owner of every registered listener, so Bukkit drops those
     * listeners when that plugin is disabled.
     */
    public void moduleEnabler(final Plugin plugin) {
        final Logger logger = plugin.getLogger();
        final Server server = plugin.getServer();

        // These four Config instances read the same in-memory configuration, so their flags agree
        // with one another.
        final boolean voteLoggerModule = new Config().isVoteLoggerModuleEnabled;
        final boolean antiCheatLoggerModule = new Config().isAntiCheatLoggerModuleEnabled;
        final boolean punishmentLoggerModule = new Config().isPunishmentLoggerModuleEnabled;
        final boolean hackedServerLoggerModule = new Config().isHackedServerLoggerModuleEnabled;

        if (voteLoggerModule) {
            logger.info(ChatColor.GREEN + "Enabling vote logger module");
            // Dependencies are detected by plugin name through the plugin manager. A non-null
            // result means a plugin of that name is loaded, not necessarily that it is enabled.
            if (server.getPluginManager().getPlugin("Votifier") != null) {
                server.getPluginManager().registerEvents(new VoteEvent(plugin), plugin);
                logger.info(ChatColor.GOLD + "Vote logger module successfully registered");
            } else {
                logger.severe("Failed to enable vote logger module. You need to have NuVotifier plugin installed");
            }
        }
        if (antiCheatLoggerModule) {
            logger.info(ChatColor.GREEN + "Enabling anti-cheat logger module");
            // Starts true and is cleared only in the no-match branch, so the success line prints
            // exactly when one listener was registered.
            boolean antiCheatHooked = true;
            // Only the first supported anti-cheat found is hooked. If several are installed, this
            // check order decides which one's events are logged, and the rest are ignored.
            if (server.getPluginManager().getPlugin("AAC") != null) {
                logger.info(ChatColor.GREEN + "Hooking with AAC Anti-Cheat");
                server.getPluginManager().registerEvents(new AACPlayerCommandViolationEvent(plugin), plugin);
            } else if (server.getPluginManager().getPlugin("Matrix") != null) {
                logger.info(ChatColor.GREEN + "Hooking with Matrix Anti-Cheat");
                server.getPluginManager().registerEvents(new MatrixPlayerCommandViolationEvent(plugin), plugin);
            } else if (server.getPluginManager().getPlugin("Spartan") != null) {
                logger.info(ChatColor.GREEN + "Hooking with Spartan Anti-Cheat");
                server.getPluginManager().registerEvents(new SpartanPlayerCommandViolationEvent(plugin), plugin);
            } else {
                logger.severe("Failed to enable anti-cheat logger module. You need to have a supported anti-cheat plugin installed");
                antiCheatHooked = false;
            }
            if (antiCheatHooked) {
                logger.info(ChatColor.GOLD + "Anti-Cheat logger module successfully registered");
            }
        }
        if (punishmentLoggerModule) {
            logger.info(ChatColor.GREEN + "Enabling punishment logger module");
            // The issue and revoke listeners depend on the same plugin, so they are registered
            // together or not at all.
            if (server.getPluginManager().getPlugin("AdvancedBan") != null) {
                server.getPluginManager().registerEvents(new PunishmentEvent(plugin), plugin);
                server.getPluginManager().registerEvents(new PunishmentRevokeEvent(plugin), plugin);
                logger.info(ChatColor.GOLD + "Punishment logger module successfully registered");
            } else {
                logger.severe("Failed to enable punishment logger module. You need to have a supported punishment plugin installed");
            }
        }
        if (hackedServerLoggerModule) {
            logger.info(ChatColor.GREEN + "Enabling hacked server logger module");
            if (server.getPluginManager().getPlugin("HackedServer") != null) {
                server.getPluginManager().registerEvents(new IllegalClientJoinEvent(plugin), plugin);
                logger.info(ChatColor.GOLD + "HackedServer logger module successfully registered");
            } else {
                logger.severe("Failed to enable hackedserver logger module. You need to have HackedServer plugin installed");
            }
        }
    }
}
