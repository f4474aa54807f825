// Stand-in for AdvancedBan's event: a punishment was given.
package me.leoko.advancedban.bukkit.event;

import me.leoko.advancedban.utils.Punishment;

import org.bukkit.event.Event;

public class PunishmentEvent extends Event {
    private final Punishment punishment;

    public PunishmentEvent(final Punishment punishment) {
        this.punishment = punishment;
    }

    public Punishment getPunishment() {
        return punishment;
    }
}
