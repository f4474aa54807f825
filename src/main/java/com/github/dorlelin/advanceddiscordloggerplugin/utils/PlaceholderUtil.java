/*
 * Carries the event data for one log message and substitutes it into configured templates. Each
 * constructor fills the fields for one module, and only the matching add method should be called
 * afterwards. The other modules' fields stay null or false, and String.replace throws on a null
 * replacement. Anti-cheat and hacked-server templates always pass through PlaceholderAPI with
 * their player, vote templates do so only when a voter Player was given, and punishment templates
 * get only the custom tokens.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.utils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class PlaceholderUtil {
    private String voterName;
    private String serviceSiteName;
    private String timeStamp;
    private Player voter;
    private String antiCheatHackName;
    private String commandRanByConsole;
    private Player hacker;
    private String punishedUserName;
    private String operatorName;
    private String reasonForPunishment;
    private String duration;
    private boolean isChocolateUser;
    private boolean isForgeUser;
    private Player joinedPlayer;

    /**
     * Labelled by this object's default toString, so debug lines show the class name and a hash
     * code.
     */
    private final DebugUtil debug = new DebugUtil(toString());

    public PlaceholderUtil(final String hackName, final String commandRanByConsole, final Player player) {
        this.antiCheatHackName = hackName;
        this.commandRanByConsole = commandRanByConsole;
        this.hacker = player;
    }

    public PlaceholderUtil(final String playerName, final String serviceSiteName, final String timeStamp, final Player player) {
        this.voterName = playerName;
        this.serviceSiteName = serviceSiteName;
        this.timeStamp = timeStamp;
        this.voter = player;
    }

    /**
     * Shares the three-String start of the vote constructor. The type of the fourth argument,
     * String here and Player there, selects between them.
     */
    public PlaceholderUtil(final String punishedUserName, final String operatorName, final String reasonForPunishment, final String duration) {
        this.punishedUserName = punishedUserName;
        this.operatorName = operatorName;
        this.reasonForPunishment = reasonForPunishment;
        this.duration = duration;
    }

    public PlaceholderUtil(final boolean isChocolateUser, final boolean isForgeUser, final Player player) {
        this.isChocolateUser = isChocolateUser;
        this.isForgeUser = isForgeUser;
        this.joinedPlayer = player;
    }

    public String addVoteLoggerPlaceholders(final String message) {
        // Tokens are replaced literally and in sequence, so a value containing a later token gets
        // replaced too. For example, a site name of %time-stamp% ends up as the time stamp.
        final String messageWithCustomPlaceholders = message.replace("%player-name%", voterName)
                .replace("%service-site%", serviceSiteName)
                .replace("%time-stamp%", timeStamp);
        // Apply PlaceholderAPI placeholders only when a player object is available
        if (voter != null) {
            return PlaceholderAPI.setPlaceholders(voter, messageWithCustomPlaceholders);
        }
        return messageWithCustomPlaceholders;
    }

    public String addAntiCheatLoggerPlaceholders(final String message) {
        final String messageWithCustomPlaceholders = message.replace("%hack-name%", antiCheatHackName)
                .replace("%command%", commandRanByConsole);
        return PlaceholderAPI.setPlaceholders(hacker, messageWithCustomPlaceholders);
    }

    public String addPunishmentLoggerPlaceholders(final String message) {
        return message.replace("%player-name%", punishedUserName)
                .replace("%operator%", operatorName)
                .replace("%reason%", reasonForPunishment)
                .replace("%duration%", duration);
    }

    public String addHackServerLoggerPlaceholders(final String message) {
        // Forge is checked last, so it wins when both flags are set; with neither flag set, the
        // name stays Illegal State. Example: chocolate true and forge true gives Forge.
        String clientTypeName = "Illegal State";
        if (isChocolateUser) {
            clientTypeName = "Chocolate";
        }
        if (isForgeUser) {
            clientTypeName = "Forge";
        }

        final String messageWithCustomPlaceholders = message.replace("%client-type-name%", clientTypeName);
        // The argument is built before sendDebugMessage checks the debug flag, so joinedPlayer
        // must be non-null even with debugging off.
        debug.sendDebugMessage("joinedPlayer", String.valueOf(joinedPlayer.isOnline()));
        return PlaceholderAPI.setPlaceholders(joinedPlayer, messageWithCustomPlaceholders);
    }
}
