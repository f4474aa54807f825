// Stand-in for NuVotifier's event: a vote came in.
package com.vexsoftware.votifier.model;

import org.bukkit.event.Event;

public class VotifierEvent extends Event {
    private final Vote vote;

    public VotifierEvent(final Vote vote) {
        this.vote = vote;
    }

    public Vote getVote() {
        return vote;
    }
}
