// Stand-in for NuVotifier's vote: who voted, on which site, and when.
package com.vexsoftware.votifier.model;

/**
 * Unlike NuVotifier's Vote, this stub has no voter address.
 */
public class Vote {
    private final String serviceName;
    private final String username;
    private final String timeStamp;

    public Vote(final String serviceName, final String username, final String timeStamp) {
        this.serviceName = serviceName;
        this.username = username;
        this.timeStamp = timeStamp;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getUsername() {
        return username;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
