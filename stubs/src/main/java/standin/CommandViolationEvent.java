// The part that the stand-ins of AAC's, Matrix's and Spartan's PlayerViolationCommandEvent share: an
// anti-cheat is about to run a command on a player for a hack; a listener may cancel it.
package standin;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public abstract class CommandViolationEvent<T> extends Event implements Cancellable {
    private final Player player;
    private final T hackType;
    private final String command;
    private boolean cancelled;

    protected CommandViolationEvent(final Player player, final T hackType, final String command) {
        this.player = player;
        this.hackType = hackType;
        this.command = command;
    }

    public Player getPlayer() {
        return player;
    }

    public T getHackType() {
        return hackType;
    }

    public String getCommand() {
        return command;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(final boolean cancel) {
        this.cancelled = cancel;
    }
}
