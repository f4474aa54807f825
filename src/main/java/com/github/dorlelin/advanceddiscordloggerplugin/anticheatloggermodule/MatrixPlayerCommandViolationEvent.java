/*
 * Forwards Matrix command-violation events to a Discord webhook. If the anti-cheat webhook is
 * configured, the handler queues an asynchronous Bukkit task. The task loads the anti-cheat
 * settings from Config, substitutes placeholders from the hack type, the command and the player,
 * builds an embed and a message, and sends them through a webhook client. If the webhook is not
 * configured, it prints a warning to standard output.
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

import me.rerere.matrix.api.events.PlayerViolationCommandEvent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class MatrixPlayerCommandViolationEvent implements Listener {

    /**
     * Serves as the scheduler owner for the async task and as the source of the logger.
     */
    Plugin plugin;

    public MatrixPlayerCommandViolationEvent(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Cancelled events are skipped because ignoreCancelled is true.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerViolationCommand(PlayerViolationCommandEvent event) {

        // The prefix is only needed for the warning printed when no webhook is set.
        final String getPrefix = new Config().getPrefix();
        // Evaluated per event, so a missing URL yields one warning per violation.
        if (new WebhookChecker().isAntiCheatLoggerWebhookProvided()) {
            // Work runs off the main thread, and the captured event is read from inside the task.
            new BukkitRunnable() {
                @Override
                public void run() {
                    Player player = event.getPlayer();
                    // Here the hack text is name() of the hack type, unlike the getName() call in
                    // the AAC listener.
                    String hackName = event.getHackType().name();
                    String commandRanByConsole = event.getCommand();

                    // This placeholder helper fills title, footer text, username, content and
                    // description. The title URL, avatar URL, footer icon URL and colour pass
                    // through unchanged.
                    final PlaceholderUtil placeHolder = new PlaceholderUtil(hackName, commandRanByConsole, player);
                    // Every value is fetched through a fresh Config object.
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

                    // Remains null when the embed builder throws IllegalStateException, as it does
                    // for an embed with nothing set. The message is then built from content alone.
                    WebhookEmbed embedBuild = null;
                    try {
                        embedBuild = embedBuilder.build();
                    }
                    catch (IllegalStateException e) {
                        plugin.getLogger().severe(Constants.antiCheatLoggerModulePrefix + "Can't build an empty embed. Please add something in config and reload the plugin.");
                    }

                    if (embedBuild != null)
                        messageBuilder.addEmbeds(embedBuild);

                    // If the content is also empty, the message build fails, a second severe line
                    // is logged and no send happens.
                    WebhookMessage messageBuild = null;
                    try {
                        messageBuild = messageBuilder.build();
                    }
                    catch (IllegalStateException e) {
                        plugin.getLogger().severe(Constants.antiCheatLoggerModulePrefix + "Can't build an empty message. Please add something in config and reload the plugin.");
                    }

                    // A client is created through WebhookBuilder for the configured URL each time
                    // a message is sent.
                    if (messageBuild != null)
                        new WebhookBuilder().webhookClient(getAntiCheatWebhookUrl).send(messageBuild);

                }
            }.runTaskAsynchronously(plugin);
        }
        else {
            // Printed with System.out rather than the plugin logger.
            System.out.println(getPrefix + Constants.antiCheatLoggerModulePrefix + ChatColor.RED + "The module will not work without a valid Webhook Url.");
        }

    }

}
