/*
 * Reports, for each logging module, whether its webhook URL in a fresh Config is present. A null
 * URL and the empty string both count as missing, while any other text, even spaces, counts as
 * provided. The four methods differ only in the setting they read.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.utils;

public class WebhookChecker {
    public boolean isVoteLoggerWebhookProvided() {
        String voteLoggerWebhookUrl = new Config().getVoteLoggerWebhookUrl;
        // The null test comes first, so equals is only reached on a non-null string.
        return !(voteLoggerWebhookUrl == null || voteLoggerWebhookUrl.equals(""));
    }

    public boolean isAntiCheatLoggerWebhookProvided() {
        String antiCheatLoggerWebhookUrl = new Config().getAntiCheatLoggerWebhookUrl;
        return !(antiCheatLoggerWebhookUrl == null || antiCheatLoggerWebhookUrl.equals(""));
    }

    public boolean isPunishmentLoggerWebhookProvided() {
        String punishmentLoggerWebhookUrl = new Config().getPunishmentLoggerWebhookUrl;
        return !(punishmentLoggerWebhookUrl == null || punishmentLoggerWebhookUrl.equals(""));
    }

    public boolean isHackedServerLoggerWebhookProvided() {
        String hackedServerLoggerWebhookUrl = new Config().getHackedServerLoggerWebhookUrl;
        return !(hackedServerLoggerWebhookUrl == null || hackedServerLoggerWebhookUrl.equals(""));
    }
}
