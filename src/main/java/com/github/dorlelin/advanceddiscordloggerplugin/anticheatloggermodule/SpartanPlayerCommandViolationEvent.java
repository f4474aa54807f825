/*
 * Forwards Spartan command-violation events to a Discord webhook. When the anti-cheat webhook is
 * configured, the handler starts an asynchronous Bukkit task. The task gathers the anti-cheat
 * settings from Config, replaces placeholders using the hack type, the command and the player,
 * builds an embed and a message, and sends them with a webhook client. Without a webhook it only
 * prints a warning to standard output.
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

import me.vagdedes.spartan.api.PlayerViolationCommandEvent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class SpartanPlayerCommandViolationEvent implements Listener {

    /**
     * Needed both to run the async task and to log build failures.
     */
    Plugin plugin;

    public SpartanPlayerCommandViolationEvent(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * With ignoreCancelled true, events cancelled earlier in the listener chain are not handled.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerViolationCommand(PlayerViolationCommandEvent event) {

        // This prefix appears only in the no-webhook warning.
        final String getPrefix = new Config().getPrefix();
        // The check is repeated on each event, so the warning repeats for each violation while no
        // URL is set.
        if (new WebhookChecker().isAntiCheatLoggerWebhookProvided()) {
            // The captured event is read inside the task, which keeps the webhook send off the
            // main server thread.
            new BukkitRunnable() {
                @Override
                public void run() {
                    Player player = event.getPlayer();
                    // The hack text comes from name() of the hack type.
                    String hackName = event.getHackType().name();
                    String commandRanByConsole = event.getCommand();

                    // The helper's placeholder method is applied to every text field sent. URL
                    // fields and the colour are left as configured.
                    final PlaceholderUtil placeHolder = new PlaceholderUtil(hackName, commandRanByConsole, player);
                    // Each setting below is read from its own new Config instance.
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

                    // The embed is left null when building throws IllegalStateException, as for an
                    // embed with no content, so the message goes out without it.
                    WebhookEmbed embedBuild = null;
                    try {
                        embedBuild = embedBuilder.build();
                    }
                    catch (IllegalStateException e) {
                        plugin.getLogger().severe(Constants.antiCheatLoggerModulePrefix + "Can't build an empty embed. Please add something in config and reload the plugin.");
                    }

                    if (embedBuild != null)
                        messageBuilder.addEmbeds(embedBuild);

                    // With neither content nor embed, building throws too, so two severe lines are
                    // logged and nothing is sent.
                    WebhookMessage messageBuild = null;
                    try {
                        messageBuild = messageBuilder.build();
                    }
                    catch (IllegalStateException e) {
                        plugin.getLogger().severe(Constants.antiCheatLoggerModulePrefix + "Can't build an empty message. Please add something in config and reload the plugin.");
                    }

                    // WebhookBuilder supplies a client for the configured URL on every send.
                    if (messageBuild != null)
                        new WebhookBuilder().webhookClient(getAntiCheatWebhookUrl).send(messageBuild);

                }
            }.runTaskAsynchronously(plugin);
        }
        else {
            // This warning bypasses the plugin logger and goes straight to standard output.
            System.out.println(getPrefix + Constants.antiCheatLoggerModulePrefix + ChatColor.RED + "The module will not work without a valid Webhook Url.");
        }

    }

}
