// Stand-in for AAC's event: AAC is about to run a command on a player for a violation.
package me.konsolas.aac.api;

import org.bukkit.entity.Player;

import standin.CommandViolationEvent;

public class PlayerViolationCommandEvent extends CommandViolationEvent<HackType> {
    public PlayerViolationCommandEvent(final Player player, final HackType hackType, final String command) {
        super(player, hackType, command);
    }
}
