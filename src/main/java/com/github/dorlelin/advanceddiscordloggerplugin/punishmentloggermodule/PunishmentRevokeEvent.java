/*
 * Logs each AdvancedBan punishment revocation to a Discord webhook, following the same pipeline as
 * the punishment listener. The handler checks on the calling thread that a punishment-logger
 * webhook URL is configured, and otherwise prints a warning to standard output. When the URL is
 * set, an asynchronous Bukkit task reads the revoked punishment's details, fills configured texts
 * through PlaceholderUtil, picks an un-* description by punishment type, and builds and sends an
 * embed message. Only the title setting and the descriptions differ from the punishment listener;
 * username, avatar, content, color and footer come from the same settings.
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

import me.leoko.advancedban.bukkit.event.RevokePunishmentEvent;
import me.leoko.advancedban.utils.PunishmentType;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PunishmentRevokeEvent implements Listener {

    /**
     * Plugin used to schedule the send task and to log build failures.
     */
    Plugin plugin;

    public PunishmentRevokeEvent(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * This method is responsible for managing PunishmentRevokeEvent.
     * This event is called when the punishment is revoked ie the user is pardoned.
     * @param event This passes the information about the punishment that is revoked.
     */

    @EventHandler(ignoreCancelled = true)
    public void onRevokePunishment(RevokePunishmentEvent event) {
        // Read before the check, but only needed by the warning printed when no webhook URL is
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
                    // Runs off the main thread; the revoked punishment's name, type, operator,
                    // reason and duration are read from the captured event.
                    String playerName = event.getPunishment().getName();
                    PunishmentType punishmentType = event.getPunishment().getType();
                    String operator = event.getPunishment().getOperator();
                    String reason = event.getPunishment().getReason();
                    String duration = event.getPunishment().getDuration(true);

                    // These four values feed every placeholder substitution below, so all texts
                    // describe the same revoked punishment.
                    PlaceholderUtil placeHolder = new PlaceholderUtil(playerName, operator, reason, duration);

                    // This is the same webhook URL setting the punishment listener uses, so both
                    // events go to one webhook.
                    String webhookUrl = new Config().getPunishmentLoggerWebhookUrl;
                    WebhookEmbedBuilder embedBuilder = new WebhookEmbedBuilder();
                    WebhookMessageBuilder messageBuilder = new WebhookMessageBuilder();

                    // The only title setting that differs from the punishment listener; each
                    // setting comes from a fresh Config instance.
                    String embedTitleOnPunishmentRevoke = new Config().getPunishmentEmbedTitleOnPunishmentRevoke;
                    String embedTitleUrl = new Config().getPunishmentEmbedTitleUrl;
                    String embedUsername = new Config().getPunishmentEmbedUsername;
                    String embedAvatarUrl = new Config().getPunishmentEmbedAvatarUrl;
                    String message = new Config().getPunishmentMessage;
                    // KICK matches no case below, so its revocation keeps this fallback as the
                    // description.
                    String punishmentDescription = "Illegal State";
                    // The color value is set on the embed unchanged.
                    int embedColor = new Config().getPunishmentEmbedColor;
                    String embedFooterMessage = new Config().getPunishmentEmbedFooterMessage;
                    String embedFooterIconUrl = new Config().getPunishmentEmbedFooterIconUrl;

                    // Title and footer are built before the type is examined, so they vary with
                    // the punishment only through placeholders.
                    WebhookEmbed.EmbedTitle embedTitle = new WebhookEmbed.EmbedTitle(placeHolder.addPunishmentLoggerPlaceholders(embedTitleOnPunishmentRevoke), embedTitleUrl);
                    WebhookEmbed.EmbedFooter embedFooter = new WebhookEmbed.EmbedFooter(placeHolder.addPunishmentLoggerPlaceholders(embedFooterMessage), embedFooterIconUrl);

                    // Switch Statement for using the correct message for that certain punishment type.

                    switch(punishmentType) {
                        // A TEMP type's revocation shares the description of its permanent type.
                        case BAN:
                        case TEMP_BAN:
                            // For example, a revoked TEMP_BAN takes
                            // getPunishmentEmbedUnBanDescription, the same text as a revoked BAN.
                            punishmentDescription = new Config().getPunishmentEmbedUnBanDescription;
                            break;
                        case IP_BAN:
                        case TEMP_IP_BAN:
                            //noinspection SpellCheckingInspection
                            punishmentDescription = new Config().getPunishmentEmbedUnIPBanDescription;
                            break;
                        case MUTE:
                        case TEMP_MUTE:
                            punishmentDescription = new Config().getPunishmentEmbedUnMuteDescription;
                            break;
                        case WARNING:
                        case TEMP_WARNING:
                            punishmentDescription = new Config().getPunishmentEmbedUnWarningDescription;
                            break;
                    }

                    // Setting all the values to build.

                    messageBuilder.setUsername(placeHolder.addPunishmentLoggerPlaceholders(embedUsername));
                    // The avatar URL is used as configured, with no placeholder substitution.
                    messageBuilder.setAvatarUrl(embedAvatarUrl);
                    messageBuilder.setContent(placeHolder.addPunishmentLoggerPlaceholders(message));

                    embedBuilder.setTitle(embedTitle);
                    // The description is substituted only now, after the switch has chosen it.
                    embedBuilder.setDescription(placeHolder.addPunishmentLoggerPlaceholders(punishmentDescription));
                    embedBuilder.setColor(embedColor);
                    embedBuilder.setFooter(embedFooter);

                    WebhookEmbed embedBuild = null;

                    try {
                        // An IllegalStateException from the builder is logged and leaves
                        // embedBuild null, so the message may still go out with its content only.
                        embedBuild = embedBuilder.build();
                    } catch (IllegalStateException e) {
                        plugin.getLogger().severe(Constants.punishmentLoggerModulePrefix + "Can't build an empty embed. Please add something in config and reload the plugin.");
                    }
                    // Only a successfully built embed is attached.
                    if (embedBuild != null) messageBuilder.addEmbeds(embedBuild);

                    WebhookMessage messageBuild = null;

                    try {
                        // If this build fails too, messageBuild stays null and nothing is sent.
                        messageBuild = messageBuilder.build();
                    } catch (IllegalStateException e) {
                        plugin.getLogger().severe(Constants.punishmentLoggerModulePrefix + "Can't build an empty message. Please add something in config and reload the plugin.");
                    }
                    // Each send creates a new webhook client from the configured URL.
                    if (messageBuild != null) new WebhookBuilder().webhookClient(webhookUrl).send(messageBuild);
                }
            }.runTaskAsynchronously(plugin);
        } else {

            // Reached here means that the user has not provided the Webhook Url. so, sending an error.

            System.out.println(prefix + Constants.punishmentLoggerModulePrefix + ChatColor.RED + "The module will not work without a valid Webhook Url.");
        }
    }
}
