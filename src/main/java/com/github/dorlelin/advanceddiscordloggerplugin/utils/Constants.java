/*
 * Fixed chat prefixes, translated from & codes once when the class loads. There is one per logger
 * module for tagging its messages, plus the debug prefix that DebugUtil prepends.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.utils;

import org.bukkit.ChatColor;

public class Constants {
    public static final String voteLoggerModulePrefix = ChatColor.translateAlternateColorCodes('&', "&6[&cVoteLogger &bModule&6] &r");
    public static final String antiCheatLoggerModulePrefix = ChatColor.translateAlternateColorCodes('&', "&6[&cAnti-Cheat &bModule&6] &r");
    public static final String punishmentLoggerModulePrefix = ChatColor.translateAlternateColorCodes('&', "&6[&cPunishment &bModule&6] &r");
    public static final String hackedServerLoggerModulePrefix = ChatColor.translateAlternateColorCodes('&', "&6[&cHackedServer &bModule&6] &r");
    /**
     * This prefix is already translated, so DebugUtil's second translation finds no & codes left
     * in it.
     */
    public static final String debugPrefix = ChatColor.translateAlternateColorCodes('&', "&b[&eADL &cDEBUG&b] &r");
}
