/*
 * Watches player joins and, when a hacked-server webhook URL is configured, waits a configured
 * delay and then asks the HackedServer API whether the player uses a known hacked client or Forge
 * mods. On a match it fills the configured texts with player placeholders, builds an embed and a
 * message from them, and posts the result to the webhook. The delay runs on a daemon
 * java.util.Timer, whose task hands the check to the Bukkit scheduler as an async task. A new
 * Config is created for every value read, and nothing is shared between joins but the plugin
 * reference.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.hackedserverloggermodule;

import com.github.dorlelin.advanceddiscordloggerplugin.utils.Config;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.Constants;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.PlaceholderUtil;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.WebhookBuilder;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.WebhookChecker;
import club.minnced.discord.webhook.send.WebhookEmbed;
import club.minnced.discord.webhook.send.WebhookEmbedBuilder;
import club.minnced.discord.webhook.send.WebhookMessage;
import club.minnced.discord.webhook.send.WebhookMessageBuilder;

import io.th0rgal.hackedserver.api.HackedServer;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class IllegalClientJoinEvent implements Listener {
    /**
     * Used to schedule the async check and to log build failures through the plugin logger.
     */
    final Plugin plugin;
    public IllegalClientJoinEvent(Plugin plugin){
        this.plugin = plugin;
    }
    /**
     * With ignoreCancelled set to true, Bukkit skips this handler for a join event that another
     * listener has already cancelled.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerJoin(PlayerJoinEvent event){
        String prefix = new Config().getPrefix();
        // This is passed straight to Timer.schedule, so it counts milliseconds: a value of 3000
        // runs the check about three seconds after the join, and a negative value makes schedule
        // throw IllegalArgumentException.
        int CheckDelay = new Config().getIllegalClientCheckDelay;
        //Checks if the Hacked Server Logger Webhook Url is provided or not.
        if(new WebhookChecker().isHackedServerLoggerWebhookProvided()){
            // The timer is a daemon, so a pending check never keeps the JVM alive; each join
            // creates its own timer and its own thread.
            final Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs only once, so cancelling its own timer here lets the timer
                    // thread finish instead of idling.
                    timer.cancel();
                    // Moves the work from the timer thread onto a Bukkit async task owned by this
                    // plugin, which keeps the API calls and the webhook send off the main server
                    // thread.
                    new BukkitRunnable() {
                        @Override
                        public void run () {
                            Player player = event.getPlayer();
                            boolean isHackedClientPlayer = HackedServer.getAPI().isChocolateUser(player);
                            boolean isPlayerUsingForgeMod = HackedServer.getAPI().isForgePlayer(player);
                            //Checks if the player is using a known modded client or not.
                            if(isHackedClientPlayer || isPlayerUsingForgeMod) {
                                // Both detection flags and the player are handed to the
                                // placeholder helper, and each text field below is run through it.
                                PlaceholderUtil placeHolder = new PlaceholderUtil(isHackedClientPlayer, isPlayerUsingForgeMod, player);
                                String webhookUrl = new Config().getHackedServerLoggerWebhookUrl;
                                WebhookEmbedBuilder embedBuilder = new WebhookEmbedBuilder();
                                WebhookMessageBuilder messageBuilder = new WebhookMessageBuilder();
                                // The title URL, avatar URL and footer icon URL are used exactly
                                // as configured; only the text fields go through placeholder
                                // replacement.
                                String title, title_url, user_name, avatar_url, message, description, footer_message, footer_image_url;
                                int color;
                                title = new Config().getHackedServerEmbedTitle;
                                title_url = new Config().getHackedServerEmbedTitleUrl;
                                user_name = new Config().getHackedServerEmbedUsername;
                                avatar_url = new Config().getHackedServerEmbedAvatarUrl;
                                message = new Config().getHackedServerMessage;
                                description = new Config().getHackedServerEmbedDescription;
                                color = new Config().getHackedServerEmbedColor;
                                footer_message = new Config().getHackedServerEmbedFooterMessage;
                                footer_image_url = new Config().getHackedServerEmbedFooterIconUrl;
                                //Converting all the placeholder to it's original string.
                                WebhookEmbed.EmbedTitle embedTitle = new WebhookEmbed.EmbedTitle(placeHolder.addHackServerLoggerPlaceholders(title), title_url);
                                WebhookEmbed.EmbedFooter embedFooter = new WebhookEmbed.EmbedFooter(placeHolder.addHackServerLoggerPlaceholders(footer_message), footer_image_url);
                                //Adding data to the message builder.
                                messageBuilder.setUsername(placeHolder.addHackServerLoggerPlaceholders(user_name));
                                messageBuilder.setAvatarUrl(avatar_url);
                                messageBuilder.setContent(placeHolder.addHackServerLoggerPlaceholders(message));
                                //Adding data to the embed builder.
                                embedBuilder.setTitle(embedTitle);
                                embedBuilder.setDescription(placeHolder.addHackServerLoggerPlaceholders(description));
                                embedBuilder.setColor(color);
                                embedBuilder.setFooter(embedFooter);
                                //Building the embed into WebhookEmbed object and catching the exception in case the embed is empty.
                                WebhookEmbed embed = null;
                                try {
                                    embed = embedBuilder.build();
                                } catch (IllegalStateException e) {
                                    plugin.getLogger().severe(Constants.hackedServerLoggerModulePrefix + "Can't build an empty embed. Please add something in config and reload the plugin.");
                                }
                                //Checks if the embed is null or not.
                                if(embed != null) {
                                    messageBuilder.addEmbeds(embed);
                                }
                                //Building the message into WebhookMessage object and catching the exception in case the message is empty.
                                WebhookMessage webhookMessage = null;
                                try {
                                    webhookMessage = messageBuilder.build();
                                } catch (IllegalStateException e) {
                                    plugin.getLogger().severe(Constants.hackedServerLoggerModulePrefix + "Can't build an empty message. Please add something in config and reload the plugin.");
                                }
                                //Checks if the webhookMessage is null or not.
                                if(webhookMessage != null) {
                                    // A webhook client is obtained from WebhookBuilder for every
                                    // send, using the URL read at the start of this check.
                                    new WebhookBuilder().webhookClient(webhookUrl).send(webhookMessage);
                                }
                            }
                        }
                    }.runTaskAsynchronously(plugin);
                }
            }, CheckDelay);
        }else
            System.out.println(prefix+Constants.hackedServerLoggerModulePrefix+ChatColor.RED+"The module will not work without a valid Webhook Url.");
    }
}
