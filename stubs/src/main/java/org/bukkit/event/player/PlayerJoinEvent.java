// Stand-in for the Bukkit server API's player join event.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerJoinEvent extends Event {
    private final Player player;

    public PlayerJoinEvent(final Player player) {
        this.player = player;
    }

    public final Player getPlayer() {
        return player;
    }
}
