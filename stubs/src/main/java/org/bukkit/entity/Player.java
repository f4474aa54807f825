// Stand-in for the Bukkit server API's player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    String getName();

    boolean isOnline();

    /** The brand that the player's client sent on joining (vanilla, forge...). */
    String getClientBrandName();
}
