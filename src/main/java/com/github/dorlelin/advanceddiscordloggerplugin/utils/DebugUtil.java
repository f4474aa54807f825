/*
 * Prints tagged debug lines to standard output. It checks the debug flag through a new Config on
 * every call, so a reloaded setting applies immediately.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.utils;

import org.bukkit.ChatColor;

public class DebugUtil {
    private final String className;

    public DebugUtil(final String className) {
        this.className = className;
    }

    public void sendDebugMessage(final String context, final String message) {
        final boolean isDebugEnabled = new Config().isDebugEnabled;
        if (isDebugEnabled) {
            System.out.println(ChatColor.translateAlternateColorCodes('&', Constants.debugPrefix + "&1[&6" + className + "&1] &r" + context + ": " + message));
        }
    }
}
