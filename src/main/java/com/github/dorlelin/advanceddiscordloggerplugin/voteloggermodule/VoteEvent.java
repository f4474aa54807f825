/*
 * Listens for Votifier vote events and forwards each vote to the vote logger webhook as a message
 * with an embed. onVotifier checks for a webhook URL on the calling thread, then schedules an
 * asynchronous task. That task takes the player name, service name and timestamp from the vote and
 * fills placeholders through PlaceholderUtil. It builds the username, avatar, content, title,
 * description, colour and footer from Config, optionally fetching a head image from HeadsAPI for
 * the avatar. The finished message goes out through WebhookBuilder's client.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.voteloggermodule;

import com.github.dorlelin.advanceddiscordloggerplugin.utils.Config;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.Constants;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.HeadsAPI;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.PlaceholderUtil;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.WebhookBuilder;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.WebhookChecker;
import club.minnced.discord.webhook.send.WebhookEmbed;
import club.minnced.discord.webhook.send.WebhookEmbedBuilder;
import club.minnced.discord.webhook.send.WebhookMessage;
import club.minnced.discord.webhook.send.WebhookMessageBuilder;
import com.vexsoftware.votifier.model.VotifierEvent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class VoteEvent implements Listener {
    Plugin plugin;

    public VoteEvent(Plugin plugin) {
        this.plugin = plugin;
    }
    /**
     * With ignoreCancelled set, votes whose event was cancelled by another listener never reach
     * this handler.
     */
    @EventHandler(ignoreCancelled = true)
    public void onVotifier(VotifierEvent event) {
        String getPrefix = new Config().getPrefix();
        // A missing URL prints a warning to standard output, not the plugin logger, on every vote
        // and returns, so no task is scheduled.
        if (!new WebhookChecker().isVoteLoggerWebhookProvided()) {
            System.out.println(getPrefix + Constants.voteLoggerModulePrefix + ChatColor.RED + "The module will not work without a valid Webhook Url.");
            return;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                String playerName = event.getVote().getUsername();
                String serviceSiteName = event.getVote().getServiceName();
                String timeStamp = event.getVote().getTimeStamp();
                // Bukkit returns null here when the voter is not online, and that null player is
                // passed on to PlaceholderUtil unchanged.
                Player player = plugin.getServer().getPlayer(playerName);
                PlaceholderUtil placeholder = new PlaceholderUtil(playerName, serviceSiteName, timeStamp, player);
                // The URL is read again inside the task from a new Config instead of reusing the
                // value checked in onVotifier.
                String getVoteWebhookUrl = new Config().getVoteLoggerWebhookUrl;
                WebhookEmbedBuilder embedBuilder = new WebhookEmbedBuilder();
                WebhookMessageBuilder messageBuilder = new WebhookMessageBuilder();
                boolean isVoteLoggerUseAPIIsEnable = new Config().isVoteLoggerUseAPIIsEnable;
                String getVoteEmbedTitle = new Config().getVoteEmbedTitle;
                String getVoteEmbedTitleUrl = new Config().getVoteEmbedTitleUrl;
                String getVoteEmbedUsername = new Config().getVoteEmbedUsername;
                String getVoteEmbedAvatarUrl = new Config().getVoteEmbedAvatarUrl;
                String getVoteMessage = new Config().getVoteMessage;
                String getVoteEmbedDescription = new Config().getVoteEmbedDescription;
                int getVoteEmbedColor = new Config().getVoteEmbedColor;
                String getVoteEmbedFooterMessage = new Config().getVoteEmbedFooterMessage;
                String getVoteEmbedFooterIconUrl = new Config().getVoteEmbedFooterIconUrl;

                // Only the title text and footer text go through the vote placeholders. The title
                // link and footer icon URL are used exactly as configured.
                WebhookEmbed.EmbedTitle embedTitle = new WebhookEmbed.EmbedTitle(placeholder.addVoteLoggerPlaceholders(getVoteEmbedTitle), getVoteEmbedTitleUrl);
                WebhookEmbed.EmbedFooter embedFooter = new WebhookEmbed.EmbedFooter(placeholder.addVoteLoggerPlaceholders(getVoteEmbedFooterMessage), getVoteEmbedFooterIconUrl);
                messageBuilder.setUsername(placeholder.addVoteLoggerPlaceholders(getVoteEmbedUsername));
                // A head image is used only when the setting is exactly the %player-head-avatar%
                // token and the API option is on. If the token is set but the API option is off,
                // the else branch passes the token text itself as the avatar URL.
                if (getVoteEmbedAvatarUrl.equals("%player-head-avatar%") && isVoteLoggerUseAPIIsEnable) {
                    HeadsAPI headsAPI = new HeadsAPI(plugin);
                    String headAPIUrl = headsAPI.getMinecraftPlayerHead(playerName);
                    // When the lookup returns null, no avatar override is set on the message.
                    if (headAPIUrl != null) {
                        messageBuilder.setAvatarUrl(headAPIUrl);
                    }
                } else {
                    messageBuilder.setAvatarUrl(getVoteEmbedAvatarUrl);
                }
                messageBuilder.setContent(placeholder.addVoteLoggerPlaceholders(getVoteMessage));
                embedBuilder.setTitle(embedTitle);
                embedBuilder.setDescription(placeholder.addVoteLoggerPlaceholders(getVoteEmbedDescription));
                embedBuilder.setColor(getVoteEmbedColor);
                embedBuilder.setFooter(embedFooter);
                WebhookEmbed embedBuild = null;
                // An embed with every field empty makes build throw. The error is logged and the
                // message is still built from its content alone.
                try {
                    embedBuild = embedBuilder.build();
                } catch (IllegalStateException e) {
                    plugin.getLogger().severe(Constants.voteLoggerModulePrefix + "Can't build an empty embed. Please add something in config and reload the plugin.");
                }
                if (embedBuild != null) {
                    messageBuilder.addEmbeds(embedBuild);
                }
                WebhookMessage messageBuild = null;
                try {
                    // With neither content nor an embed, this build throws too, and the vote is
                    // logged as an error instead of being sent.
                    messageBuild = messageBuilder.build();
                } catch (IllegalStateException e) {
                    plugin.getLogger().severe(Constants.voteLoggerModulePrefix + "Can't build an empty message. Please add something in config and reload the plugin.");
                }
                if (messageBuild != null) {
                    // Each vote builds its own client from the URL read in this task.
                    new WebhookBuilder().webhookClient(getVoteWebhookUrl).send(messageBuild);
                }
            }
        }.runTaskAsynchronously(plugin);
    }
}
