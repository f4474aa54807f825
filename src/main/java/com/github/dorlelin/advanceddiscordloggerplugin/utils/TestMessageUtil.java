/*
 * Sends a configured test webhook message to each logging channel whose module is enabled and
 * whose webhook URL is set, so one call covers all four channels. sendTestMessageToEnabledModules
 * reads the enable flags and URLs from new Config instances and asks WebhookChecker whether each
 * URL is present. For each channel that passes, it logs the target and hands the URL to
 * sendTestMessage. sendTestMessage builds the username, avatar, content and an embed from the test
 * settings on a Bukkit asynchronous task, then sends through a WebhookBuilder client.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.utils;

import club.minnced.discord.webhook.send.WebhookEmbed;
import club.minnced.discord.webhook.send.WebhookEmbedBuilder;
import club.minnced.discord.webhook.send.WebhookMessage;
import club.minnced.discord.webhook.send.WebhookMessageBuilder;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class TestMessageUtil {
    /**
     * Used both for logging and as the owner of the asynchronous tasks, so it must be set before
     * sendTestMessage schedules anything.
     */
    Plugin plugin;

    public TestMessageUtil(Plugin plugin) {
        this.plugin = plugin;
    }

    public void sendTestMessageToEnabledModules() {
        boolean isTestMessageEnabled = new Config().isTestMessageEnabled;
        // Acts as a master switch: when test messages are off, no module is checked, logged or
        // sent to.
        if (!isTestMessageEnabled) return;
        WebhookChecker webhookChecker = new WebhookChecker();
        boolean voteLoggerModule = new Config().isVoteLoggerModuleEnabled;
        boolean antiCheatLoggerModule = new Config().isAntiCheatLoggerModuleEnabled;
        boolean punishmentLoggerModule = new Config().isPunishmentLoggerModuleEnabled;
        boolean hackedServerLoggerModule = new Config().isHackedServerLoggerModuleEnabled;
        String getVoteLoggerWebhookUrl = new Config().getVoteLoggerWebhookUrl;
        String getAntiCheatLoggerWebhookUrl = new Config().getAntiCheatLoggerWebhookUrl;
        String getHackedServerLoggerWebhookUrl = new Config().getHackedServerLoggerWebhookUrl;
        String getPunishmentLoggerWebhookUrl = new Config().getPunishmentLoggerWebhookUrl;
        // Each channel is tested on its own, in the fixed order vote, anti-cheat, punishment,
        // hacked server. A module that is enabled but has a null or empty URL is skipped without
        // any log line. WebhookChecker reads its own Config, so the URL it checks and the URL sent
        // come from separate reads.
        if (voteLoggerModule && webhookChecker.isVoteLoggerWebhookProvided()) {
            plugin.getLogger().info(ChatColor.GREEN + "Sending test message in vote logger channel");
            sendTestMessage(getVoteLoggerWebhookUrl);
        }
        if (antiCheatLoggerModule && webhookChecker.isAntiCheatLoggerWebhookProvided()) {
            plugin.getLogger().info(ChatColor.GREEN + "Sending test message in anti-cheat logger channel");
            sendTestMessage(getAntiCheatLoggerWebhookUrl);
        }
        if (punishmentLoggerModule && webhookChecker.isPunishmentLoggerWebhookProvided()) {
            plugin.getLogger().info(ChatColor.GREEN + "Sending test message in punishment logger channel");
            sendTestMessage(getPunishmentLoggerWebhookUrl);
        }
        if (hackedServerLoggerModule && webhookChecker.isHackedServerLoggerWebhookProvided()) {
            plugin.getLogger().info(ChatColor.GREEN + "Sending test message in hacked server logger channel");
            sendTestMessage(getHackedServerLoggerWebhookUrl);
        }
    }

    /**
     * Returns as soon as the task is scheduled, before anything is sent, and the network send runs
     * off the main server thread. The test settings are read inside the task, so they reflect the
     * config when the task runs, not when it was scheduled.
     */
    private void sendTestMessage(String webhookUrl) {
        new BukkitRunnable() {
            @Override
            public void run() {
                WebhookMessageBuilder messageBuilder = new WebhookMessageBuilder();
                WebhookEmbedBuilder embedBuilder = new WebhookEmbedBuilder();
                String embedTitle = new Config().getTestEmbedTitle;
                String testUsername = new Config().getTestUsername;
                String testAvatarUrl = new Config().getTestAvatarUrl;
                String testMessage = new Config().getTestMessage;
                String description = new Config().getTestEmbedDescription;
                int testEmbedColor = new Config().getTestEmbedColor;
                String testFooterMessage = new Config().getTestEmbedFooterMessage;
                String testFooterIconUrl = new Config().getTestEmbedFooterIconUrl;
                WebhookEmbed.EmbedTitle title = new WebhookEmbed.EmbedTitle(embedTitle, "");
                WebhookEmbed.EmbedFooter testEmbedFooter = new WebhookEmbed.EmbedFooter(testFooterMessage, testFooterIconUrl);
                embedBuilder.setTitle(title);
                messageBuilder.setUsername(testUsername);
                messageBuilder.setAvatarUrl(testAvatarUrl);
                messageBuilder.setContent(testMessage);
                embedBuilder.setDescription(description);
                embedBuilder.setColor(testEmbedColor);
                embedBuilder.setFooter(testEmbedFooter);
                // If every embed field is empty, build throws. The error is logged and the message
                // continues without an embed, so the plain content can still be sent.
                WebhookEmbed embedBuild = null;
                try {
                    embedBuild = embedBuilder.build();
                } catch (IllegalStateException e) {
                    plugin.getLogger().severe(Constants.punishmentLoggerModulePrefix + "Can't build an empty embed. Please add something in config and reload the plugin.");
                }
                if (embedBuild != null) {
                    messageBuilder.addEmbeds(embedBuild);
                }
                WebhookMessage messageBuild = null;
                try {
                    // With neither content nor a usable embed, this build throws as well. The
                    // error is logged and nothing is sent to this channel, while the tasks for
                    // other channels carry on separately.
                    messageBuild = messageBuilder.build();
                } catch (IllegalStateException e) {
                    plugin.getLogger().severe(Constants.punishmentLoggerModulePrefix + "Can't build an empty message. Please add something in config and reload the plugin.");
                }
                if (messageBuild != null) {
                    new WebhookBuilder().webhookClient(webhookUrl).send(messageBuild);
                }
            }
        }.runTaskAsynchronously(plugin);
    }
}
