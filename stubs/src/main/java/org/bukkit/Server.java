// Stand-in for the Bukkit server API's server interface.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    Player getPlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

    Logger getLogger();

    Spigot spigot();

    /** Spigot's additions to the server. */
    abstract class Spigot {
        /** The average ticks per second over the last 1, 5 and 15 minutes. */
        public abstract double[] getTPS();
    }
}
