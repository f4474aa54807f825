// Stand-in for the Bukkit server API's static entry point: it hands on to the running server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /** Called by the server that starts; a new server replaces the last one. */
    public static void setServer(final Server server) {
        // Real Bukkit throws if a server is already set.
        Bukkit.server = server;
    }

    public static Logger getLogger() {
        return server.getLogger();
    }

    public static Player getPlayer(final String name) {
        return server.getPlayer(name);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    /** The stand-in server loads no worlds, so no name matches one. */
    public static World getWorld(final String name) {
        return null;
    }
}
