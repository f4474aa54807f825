/*
 * Logs each AdvancedBan punishment to a Discord webhook. The handler first checks, on the calling
 * thread, that a punishment-logger webhook URL is configured; if not, it prints a warning to
 * standard output and stops. Otherwise it schedules an asynchronous Bukkit task. That task reads
 * the punishment's name, type, operator, reason and duration, fills them into configured texts
 * through PlaceholderUtil, and picks a description by punishment type. It then builds an embed and
 * a message and sends them through a webhook client, logging build failures through the plugin's
 * logger instead of throwing them.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.punishmentloggermodule;

import com.github.dorlelin.advanceddiscordloggerplugin.utils.Config;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.Constants;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.PlaceholderUtil;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.WebhookBuilder;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.WebhookChecker;
import club.minnced.discord.webhook.send.WebhookEmbed;
import club.minnced.discord.webhook.send.WebhookEmbedBuilder;
import club.minnced.discord.webhook.send.WebhookMessage;
import club.minnced.discord.webhook.send.WebhookMessageBuilder;

import me.leoko.advancedban.utils.PunishmentType;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PunishmentEvent implements Listener {

    /**
     * Plugin the asynchronous task is scheduled on, and whose logger reports build failures.
     */
    Plugin plugin;

    public PunishmentEvent(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * This method is responsible for managing PunishmentEvent.
     * @param event This param PunishmentEvent is called whenever the Punishment command is executed on the player.
     */

    @EventHandler(ignoreCancelled = true)
    public void onPunishment(me.leoko.advancedban.bukkit.event.PunishmentEvent event) {
        // Read on the calling thread, but only used in the warning printed when no webhook URL is
        // configured.
        String prefix = new Config().getPrefix();

        /*
        Sending the User a Message if the WebHookUrl is not set.
        This check will prevent throwing error.
        */

        if (new WebhookChecker().isPunishmentLoggerWebhookProvided()) {

            // Using BukkitRunnable to avoid lag while building the embed and sending it to the Webhook.

            new BukkitRunnable() {
                @Override
                public void run() {
                    // Runs on an asynchronous scheduler thread; the punishment data is read here
                    // from the event captured from the enclosing handler.
                    String playerName = event.getPunishment().getName();
                    PunishmentType punishmentType = event.getPunishment().getType();
                    String operator = event.getPunishment().getOperator();
                    String reason = event.getPunishment().getReason();
                    String duration = event.getPunishment().getDuration(true);

                    // One PlaceholderUtil holds these four values, so every configured text below
                    // is filled from the same punishment.
                    PlaceholderUtil placeHolder = new PlaceholderUtil(playerName, operator, reason, duration);

                    // Each setting below is read from its own new Config instance.
                    String webhookUrl = new Config().getPunishmentLoggerWebhookUrl;
                    WebhookEmbedBuilder embedBuilder = new WebhookEmbedBuilder();
                    WebhookMessageBuilder messageBuilder = new WebhookMessageBuilder();

                    String embedTitleOnPunishment = new Config().getPunishmentEmbedTitleOnPunishment;
                    String embedTitleUrl = new Config().getPunishmentEmbedTitleUrl;
                    String embedUsername = new Config().getPunishmentEmbedUsername;
                    String embedAvatarUrl = new Config().getPunishmentEmbedAvatarUrl;
                    String message = new Config().getPunishmentMessage;
                    // Fallback description, kept if the punishment type matches none of the cases
                    // in the switch below.
                    String punishmentDescription = "Illegal State";
                    int embedColor = new Config().getPunishmentEmbedColor;
                    String embedFooterMessage = new Config().getPunishmentEmbedFooterMessage;
                    String embedFooterIconUrl = new Config().getPunishmentEmbedFooterIconUrl;

                    // Title and footer text pass through placeholder substitution, while their
                    // URLs are used as configured.
                    WebhookEmbed.EmbedTitle embedTitle = new WebhookEmbed.EmbedTitle(placeHolder.addPunishmentLoggerPlaceholders(embedTitleOnPunishment), embedTitleUrl);
                    WebhookEmbed.EmbedFooter embedFooter = new WebhookEmbed.EmbedFooter(placeHolder.addPunishmentLoggerPlaceholders(embedFooterMessage), embedFooterIconUrl);

                    // Switch Statement for using the correct message for that certain punishment type.
                    switch(punishmentType) {
                        // Each listed type selects its own description setting; for example, a
                        // TEMP_MUTE reaches getPunishmentEmbedTempMuteDescription, and a type with
                        // no case keeps the fallback text.
                        case BAN:
                            punishmentDescription = new Config().getPunishmentEmbedBanDescription;
                            break;
                        case IP_BAN:
                            punishmentDescription = new Config().getPunishmentEmbedIPBanDescription;
                            break;
                        case KICK:
                            punishmentDescription = new Config().getPunishmentEmbedKickDescription;
                            break;
                        case MUTE:
                            punishmentDescription = new Config().getPunishmentEmbedMuteDescription;
                            break;
                        case WARNING:
                            punishmentDescription = new Config().getPunishmentEmbedWarningDescription;
                            break;
                        case TEMP_BAN:
                            punishmentDescription = new Config().getPunishmentEmbedTempBanDescription;
                            break;
                        case TEMP_IP_BAN:
                            punishmentDescription = new Config().getPunishmentEmbedTempIPBanDescription;
                            break;
                        case TEMP_MUTE:
                            punishmentDescription = new Config().getPunishmentEmbedTempMuteDescription;
                            break;
                        case TEMP_WARNING:
                            punishmentDescription = new Config().getPunishmentEmbedTempWarningDescription;
                            break;
                    }

                    // Setting all the values to build.

                    messageBuilder.setUsername(placeHolder.addPunishmentLoggerPlaceholders(embedUsername));
                    // The avatar URL, like the embed color, is set without placeholder
                    // substitution.
                    messageBuilder.setAvatarUrl(embedAvatarUrl);
                    messageBuilder.setContent(placeHolder.addPunishmentLoggerPlaceholders(message));

                    embedBuilder.setTitle(embedTitle);
                    // The chosen description is filled with placeholders only after the switch has
                    // picked it.
                    embedBuilder.setDescription(placeHolder.addPunishmentLoggerPlaceholders(punishmentDescription));
                    embedBuilder.setColor(embedColor);
                    embedBuilder.setFooter(embedFooter);

                    WebhookEmbed embedBuild = null;

                    try {
                        // If the builder throws IllegalStateException, the error is logged and
                        // embedBuild stays null, so the message is still built with its content
                        // alone.
                        embedBuild = embedBuilder.build();
                    } catch (IllegalStateException e) {
                        plugin.getLogger().severe(Constants.punishmentLoggerModulePrefix + "Can't build an empty embed. Please add something in config and reload the plugin.");
                    }

                    // Attaching only a non-null embed keeps a failed embed build from stopping the
                    // message.
                    if (embedBuild != null) messageBuilder.addEmbeds(embedBuild);

                    WebhookMessage messageBuild = null;

                    try {
                        // A failure here leaves messageBuild null, in which case nothing is sent
                        // for this punishment.
                        messageBuild = messageBuilder.build();
                    } catch (IllegalStateException e) {
                        plugin.getLogger().severe(Constants.punishmentLoggerModulePrefix + "Can't build an empty message. Please add something in config and reload the plugin.");
                    }

                    // A new webhook client is created from the configured URL for every sent
                    // message.
                    if (messageBuild != null) new WebhookBuilder().webhookClient(webhookUrl).send(messageBuild);
                }
            }.runTaskAsynchronously(plugin);
        } else {

            // Reached here means that the user has not provided the Webhook Url. so, sending an error.

            System.out.println(prefix + Constants.punishmentLoggerModulePrefix + ChatColor.RED + "The module will not work without a valid Webhook Url.");
        }
    }
}
