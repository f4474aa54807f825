/*
 * Forwards AAC command-violation events to a Discord webhook. If the anti-cheat webhook is
 * configured, the handler schedules an asynchronous Bukkit task. The task reads the anti-cheat
 * settings from Config, fills placeholders from the hack name, the command and the player, builds
 * an embed and a message, and sends them through a webhook client. If the webhook is not
 * configured, it prints a warning to standard output instead.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.anticheatloggermodule;

import com.github.dorlelin.advanceddiscordloggerplugin.utils.Config;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.Constants;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.PlaceholderUtil;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.WebhookBuilder;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.WebhookChecker;
import club.minnced.discord.webhook.send.WebhookEmbed;
import club.minnced.discord.webhook.send.WebhookEmbedBuilder;
import club.minnced.discord.webhook.send.WebhookMessage;
import club.minnced.discord.webhook.send.WebhookMessageBuilder;

import me.konsolas.aac.api.PlayerViolationCommandEvent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AACPlayerCommandViolationEvent implements Listener {

    /**
     * Used to schedule the async task and to reach the plugin logger for build errors.
     */
    Plugin plugin;

    public AACPlayerCommandViolationEvent(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * ignoreCancelled set to true means events already cancelled by another listener never reach
     * this method.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerViolationCommand(PlayerViolationCommandEvent event) {

        // Read on the event thread and used only in the warning branch.
        final String getPrefix = new Config().getPrefix();
        // Checked on every event, so while the URL is missing one warning is printed per
        // violation.
        if (new WebhookChecker().isAntiCheatLoggerWebhookProvided()) {
            // The event object is captured and read inside the task, and the webhook send happens
            // off the main server thread.
            new BukkitRunnable() {
                @Override
                public void run() {
                    Player player = event.getPlayer();
                    // AAC exposes the hack's display text through getName().
                    String hackName = event.getHackType().getName();
                    String commandRanByConsole = event.getCommand();

                    // One PlaceholderUtil serves the title, footer text, username, content and
                    // description. The URLs and the colour are used as read, without substitution.
                    final PlaceholderUtil placeHolder = new PlaceholderUtil(hackName, commandRanByConsole, player);
                    // Each setting below is read through its own new Config instance.
                    final String getAntiCheatWebhookUrl = new Config().getAntiCheatLoggerWebhookUrl;
                    final WebhookEmbedBuilder embedBuilder = new WebhookEmbedBuilder();
                    final WebhookMessageBuilder messageBuilder = new WebhookMessageBuilder();

                    final String getAntiCheatEmbedTitle = new Config().getAntiCheatEmbedTitle;
                    final String getAntiCheatEmbedTitleUrl = new Config().getAntiCheatEmbedTitleUrl;
                    final String getAntiCheatEmbedUsername = new Config().getAntiCheatEmbedUsername;
                    final String getAntiCheatEmbedAvatarUrl = new Config().getAntiCheatEmbedAvatarUrl;
                    final String getAntiCheatMessage = new Config().getAntiCheatMessage;
                    final String getAntiCheatEmbedDescription = new Config().getAntiCheatEmbedDescription;
                    final int getAntiCheatEmbedColor = new Config().getAntiCheatEmbedColor;
                    final String getAntiCheatEmbedFooterMessage = new Config().getAntiCheatEmbedFooterMessage;
                    final String getAntiCheatEmbedFooterIconUrl = new Config().getAntiCheatEmbedFooterIconUrl;

                    WebhookEmbed.EmbedTitle embedTitle = new WebhookEmbed.EmbedTitle(
                            placeHolder.addAntiCheatLoggerPlaceholders(getAntiCheatEmbedTitle),
                            getAntiCheatEmbedTitleUrl
                    );
                    WebhookEmbed.EmbedFooter embedFooter = new WebhookEmbed.EmbedFooter(
                            placeHolder.addAntiCheatLoggerPlaceholders(getAntiCheatEmbedFooterMessage),
                            getAntiCheatEmbedFooterIconUrl
                    );

                    messageBuilder.setUsername(placeHolder.addAntiCheatLoggerPlaceholders(getAntiCheatEmbedUsername));
                    messageBuilder.setAvatarUrl(getAntiCheatEmbedAvatarUrl);
                    messageBuilder.setContent(placeHolder.addAntiCheatLoggerPlaceholders(getAntiCheatMessage));

                    embedBuilder.setTitle(embedTitle);
                    embedBuilder.setDescription(placeHolder.addAntiCheatLoggerPlaceholders(getAntiCheatEmbedDescription));
                    embedBuilder.setColor(getAntiCheatEmbedColor);
                    embedBuilder.setFooter(embedFooter);

                    // If the builder throws IllegalStateException, for example because every embed
                    // field was left empty, this stays null and the message is built without an
                    // embed.
                    WebhookEmbed embedBuild = null;
                    try {
                        embedBuild = embedBuilder.build();
                    }
                    catch (IllegalStateException e) {
                        plugin.getLogger().severe(Constants.antiCheatLoggerModulePrefix + "Can't build an empty embed. Please add something in config and reload the plugin.");
                    }

                    if (embedBuild != null)
                        messageBuilder.addEmbeds(embedBuild);

                    // If both the content and the embed are empty, two severe lines are logged and
                    // nothing is sent.
                    WebhookMessage messageBuild = null;
                    try {
                        messageBuild = messageBuilder.build();
                    }
                    catch (IllegalStateException e) {
                        plugin.getLogger().severe(Constants.antiCheatLoggerModulePrefix + "Can't build an empty message. Please add something in config and reload the plugin.");
                    }

                    // A webhook client is obtained from WebhookBuilder for the URL on each event
                    // before sending.
                    if (messageBuild != null)
                        new WebhookBuilder().webhookClient(getAntiCheatWebhookUrl).send(messageBuild);

                }
            }.runTaskAsynchronously(plugin);
        }
        else {
            // Goes to standard output, not to the plugin logger.
            System.out.println(getPrefix + Constants.antiCheatLoggerModulePrefix + ChatColor.RED + "The module will not work without a valid Webhook Url.");
        }

    }
}
