// Stand-in for PlaceholderAPI: fills %player_name% from the player.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    private PlaceholderAPI() {
    }

    public static String setPlaceholders(final Player player, final String text) {
        return text.replace("%player_name%", player.getName());
    }
}
