/*
 * Reads every setting the plugin uses from its Bukkit configuration into public final fields, all
 * evaluated once when a Config is constructed. Callers build a fresh Config whenever they need
 * values, so changes made by a reloadConfig show up only in instances created afterwards. Settings
 * are grouped by YAML path prefix: module switches, webhook URLs, per-module embed templates and
 * colors, test-message settings and the debug flag. getPrefix is the one value computed on each
 * call.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.utils;

import com.github.dorlelin.advanceddiscordloggerplugin.AdvancedDiscordLoggerPlugin;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class Config {

    /**
     * Resolves the running plugin instance by its main class. It must come first because every
     * later initializer reads through config, and Java runs field initializers in declaration
     * order.
     */
    private final Plugin plugin = AdvancedDiscordLoggerPlugin.getPlugin(AdvancedDiscordLoggerPlugin.class);
    /**
     * The in-memory configuration as loaded when this instance is built. Fields read from this
     * object rather than from disk, so edits to the file need a reload before a new Config sees
     * them.
     */
    private final FileConfiguration config = plugin.getConfig();
    /**
     * ConfigVersionUtil compares this with the plugin's declared version. Like every getString
     * here, it yields null when neither the key nor a default is present.
     */
    public final String getConfigVersion = config.getString("config-version");
    /**
     * The four module switches that ModuleUtil reads at enable time. A missing key reads as false
     * unless the configuration's defaults supply a value, which leaves that module off.
     */
    public final boolean isVoteLoggerModuleEnabled = config.getBoolean("vote-logger-module.enable");
    public final boolean isAntiCheatLoggerModuleEnabled = config.getBoolean("anti-cheat-logger-module.enable");
    public final boolean isPunishmentLoggerModuleEnabled = config.getBoolean("punishment-logger-module.enable");
    public final boolean isHackedServerLoggerModuleEnabled = config.getBoolean("hackedserver-logger-module.enable");
    /**
     * Each module's webhook URL is read from that module's own section, so modules can post to
     * different endpoints or share one.
     */
    public final String getVoteLoggerWebhookUrl = config.getString("vote-logger-module.webhook-url");
    public final String getAntiCheatLoggerWebhookUrl = config.getString("anti-cheat-logger-module.webhook-url");
    public final String getPunishmentLoggerWebhookUrl = config.getString("punishment-logger-module.webhook-url");
    public final String getHackedServerLoggerWebhookUrl = config.getString("hackedserver-logger-module.webhook-url");
    public final boolean isVoteLoggerUseAPIIsEnable = config.getBoolean("vote-logger-module.use-head-api");
    /**
     * Each module's webhook-format section holds a title, title URL, username, avatar URL,
     * message, description, color and footer. The strings are stored exactly as written;
     * PlaceholderUtil's add methods replace tokens such as %player-name%.
     */
    public final String getVoteEmbedTitle = config.getString("vote-logger-module.webhook-format.embed-title");
    public final String getVoteEmbedTitleUrl = config.getString("vote-logger-module.webhook-format.embed-title-url");
    public final String getVoteEmbedUsername = config.getString("vote-logger-module.webhook-format.embed-username");
    public final String getVoteEmbedAvatarUrl = config.getString("vote-logger-module.webhook-format.embed-avatar-url");
    public final String getVoteMessage = config.getString("vote-logger-module.webhook-format.message");
    public final String getVoteEmbedDescription = config.getString("vote-logger-module.webhook-format.embed-description");
    /**
     * Read with getInt, so the YAML must hold a number. A missing or non-numeric value gives the
     * default or 0.
     */
    public final int getVoteEmbedColor = config.getInt("vote-logger-module.webhook-format.embed-color");
    public final String getVoteEmbedFooterMessage = config.getString("vote-logger-module.webhook-format.embed-footer-message");
    public final String getVoteEmbedFooterIconUrl = config.getString("vote-logger-module.webhook-format.embed-footer-icon-url");
    public final String getAntiCheatEmbedTitle = config.getString("anti-cheat-logger-module.webhook-format.embed-title");
    public final String getAntiCheatEmbedTitleUrl = config.getString("anti-cheat-logger-module.webhook-format.embed-title-url");
    public final String getAntiCheatEmbedUsername = config.getString("anti-cheat-logger-module.webhook-format.embed-username");
    public final String getAntiCheatEmbedAvatarUrl = config.getString("anti-cheat-logger-module.webhook-format.embed-avatar-url");
    public final String getAntiCheatMessage = config.getString("anti-cheat-logger-module.webhook-format.message");
    public final String getAntiCheatEmbedDescription = config.getString("anti-cheat-logger-module.webhook-format.embed-description");
    public final int getAntiCheatEmbedColor = config.getInt("anti-cheat-logger-module.webhook-format.embed-color");
    public final String getAntiCheatEmbedFooterMessage = config.getString("anti-cheat-logger-module.webhook-format.embed-footer-message");
    public final String getAntiCheatEmbedFooterIconUrl = config.getString("anti-cheat-logger-module.webhook-format.embed-footer-icon-url");
    /**
     * Unlike the other sections, the punishment section keys two separate titles, one for issuing
     * and one for revoking.
     */
    public final String getPunishmentEmbedTitleOnPunishment = config.getString("punishment-logger-module.webhook-format.embed-title-on-punishment");
    public final String getPunishmentEmbedTitleOnPunishmentRevoke = config.getString("punishment-logger-module.webhook-format.embed-title-on-punishment-revoke");
    public final String getPunishmentEmbedTitleUrl = config.getString("punishment-logger-module.webhook-format.embed-title-url");
    public final String getPunishmentEmbedUsername = config.getString("punishment-logger-module.webhook-format.embed-username");
    public final String getPunishmentEmbedAvatarUrl = config.getString("punishment-logger-module.webhook-format.embed-avatar-url");
    public final String getPunishmentMessage = config.getString("punishment-logger-module.webhook-format.message");
    /**
     * Each punishment kind has its own description key, with separate permanent, temporary and
     * revoke variants. Supporting a new kind needs both a field here and a matching key in the
     * YAML.
     */
    public final String getPunishmentEmbedBanDescription = config.getString("punishment-logger-module.webhook-format.ban-description");
    public final String getPunishmentEmbedIPBanDescription = config.getString("punishment-logger-module.webhook-format.ip-ban-description");
    public final String getPunishmentEmbedKickDescription = config.getString("punishment-logger-module.webhook-format.kick-description");
    public final String getPunishmentEmbedMuteDescription = config.getString("punishment-logger-module.webhook-format.mute-description");
    public final String getPunishmentEmbedWarningDescription = config.getString("punishment-logger-module.webhook-format.warning-description");
    public final String getPunishmentEmbedTempBanDescription = config.getString("punishment-logger-module.webhook-format.temp-ban-description");
    public final String getPunishmentEmbedTempIPBanDescription = config.getString("punishment-logger-module.webhook-format.temp-ip-ban-description");
    public final String getPunishmentEmbedTempMuteDescription = config.getString("punishment-logger-module.webhook-format.temp-mute-description");
    public final String getPunishmentEmbedTempWarningDescription = config.getString("punishment-logger-module.webhook-format.temp-warning-description");
    public final String getPunishmentEmbedUnBanDescription = config.getString("punishment-logger-module.webhook-format.unban-description");
    public final String getPunishmentEmbedUnIPBanDescription = config.getString("punishment-logger-module.webhook-format.unip-ban-description");
    public final String getPunishmentEmbedUnMuteDescription = config.getString("punishment-logger-module.webhook-format.unmute-description");
    public final String getPunishmentEmbedUnWarningDescription = config.getString("punishment-logger-module.webhook-format.unwarning-description");
    /**
     * A single color and footer pair covers every punishment kind and both titles.
     */
    public final int getPunishmentEmbedColor = config.getInt("punishment-logger-module.webhook-format.embed-color");
    public final String getPunishmentEmbedFooterMessage = config.getString("punishment-logger-module.webhook-format.embed-footer-message");
    public final String getPunishmentEmbedFooterIconUrl = config.getString("punishment-logger-module.webhook-format.embed-footer-icon-url");
    /**
     * A delay read as an int for the hacked-server module. Its unit depends on the code that
     * schedules the check, and a missing key yields 0.
     */
    public final int getIllegalClientCheckDelay = config.getInt("hackedserver-logger-module.check-delay");
    public final String getHackedServerEmbedTitle = config.getString("hackedserver-logger-module.webhook-format.embed-title");
    public final String getHackedServerEmbedTitleUrl = config.getString("hackedserver-logger-module.webhook-format.embed-title-url");
    public final String getHackedServerEmbedUsername = config.getString("hackedserver-logger-module.webhook-format.embed-username");
    public final String getHackedServerEmbedAvatarUrl = config.getString("hackedserver-logger-module.webhook-format.embed-avatar-url");
    public final String getHackedServerMessage = config.getString("hackedserver-logger-module.webhook-format.message");
    public final String getHackedServerEmbedDescription = config.getString("hackedserver-logger-module.webhook-format.embed-description");
    public final int getHackedServerEmbedColor = config.getInt("hackedserver-logger-module.webhook-format.embed-color");
    public final String getHackedServerEmbedFooterMessage = config.getString("hackedserver-logger-module.webhook-format.embed-footer-message");
    public final String getHackedServerEmbedFooterIconUrl = config.getString("hackedserver-logger-module.webhook-format.embed-footer-icon-url");
    /**
     * The test-message switches sit at the top level, not under a module section. The general
     * switch and the on-reload switch are independent booleans, and neither is checked against the
     * other here.
     */
    public final boolean isTestMessageEnabled = config.getBoolean("enable-test-message");
    public final boolean isTestMessageOnReloadEnabled = config.getBoolean("send-test-on-reload");
    public final String getTestEmbedTitle = config.getString("test-embed-title");
    public final String getTestUsername = config.getString("test-embed-username");
    public final String getTestAvatarUrl = config.getString("test-embed-avatar-url");
    public final String getTestMessage = config.getString("test-message");
    public final String getTestEmbedDescription = config.getString("test-embed-description");
    public final int getTestEmbedColor = config.getInt("test-embed-color");
    public final String getTestEmbedFooterMessage = config.getString("test-embed-footer-message");
    public final String getTestEmbedFooterIconUrl = config.getString("test-embed-footer-icon-url");
    /**
     * DebugUtil reads this through a new Config on every debug call, so toggling it takes effect
     * after a configuration reload, without a restart.
     */
    public final boolean isDebugEnabled = config.getBoolean("debug");

    /**
     * Computed on each call rather than stored. It converts & color codes into Bukkit's
     * section-sign codes.
     */
    public final String getPrefix() {
            final String getPrefix = config.getString("prefix");
            // getString returns null when the key is missing and no default supplies it; in that
            // case the hard-coded prefix below is used.
            if (getPrefix != null) {
                return ChatColor.translateAlternateColorCodes('&', getPrefix);
            }

            // For example, &b and &e become the aqua and yellow codes, and &r resets formatting
            // before the message text.
            return ChatColor.translateAlternateColorCodes('&', "&b[&eADL&b] &r");
    }
}
