// Stand-in for HackedServer's API: it answers from the client brand that the player joined with.
package io.th0rgal.hackedserver.api;

import org.bukkit.entity.Player;

public final class HackedServer {
    private static final HackedServer API = new HackedServer();

    private HackedServer() {
    }

    public static HackedServer getAPI() {
        return API;
    }

    public boolean isChocolateUser(final Player player) {
        return brand(player).contains("chocolate");
    }

    public boolean isForgePlayer(final Player player) {
        return brand(player).contains("forge") || brand(player).contains("fml");
    }

    private static String brand(final Player player) {
        return String.valueOf(player.getClientBrandName()).toLowerCase();
    }
}
