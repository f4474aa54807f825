// Stand-in for Matrix's event: Matrix is about to run a command on a player for a violation.
package me.rerere.matrix.api.events;

import me.rerere.matrix.api.HackType;

import org.bukkit.entity.Player;

import standin.CommandViolationEvent;

public class PlayerViolationCommandEvent extends CommandViolationEvent<HackType> {
    public PlayerViolationCommandEvent(final Player player, final HackType hackType, final String command) {
        super(player, hackType, command);
    }
}
