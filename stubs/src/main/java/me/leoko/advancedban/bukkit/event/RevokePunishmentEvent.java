// Stand-in for AdvancedBan's event: a punishment was revoked.
package me.leoko.advancedban.bukkit.event;

import me.leoko.advancedban.utils.Punishment;

import org.bukkit.event.Event;

public class RevokePunishmentEvent extends Event {
    private final Punishment punishment;

    public RevokePunishmentEvent(final Punishment punishment) {
        this.punishment = punishment;
    }

    public Punishment getPunishment() {
        return punishment;
    }
}
