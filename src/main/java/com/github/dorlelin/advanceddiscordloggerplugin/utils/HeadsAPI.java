/*
 * Turns a player name into an avatar image URL. It asks the public Mojang profile API for the
 * player's UUID, then appends that UUID to a Crafatar avatar address. A failed connection or a
 * non-200 status returns null, and the severe log line describes falling back to a default avatar.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.plugin.Plugin;

public class HeadsAPI {
    Plugin plugin;
    /**
     * Labels debug lines with this object's default toString, which is the class name plus a hash
     * code.
     */
    final DebugUtil debug = new DebugUtil(toString());
    public HeadsAPI(final Plugin plugin) {this.plugin = plugin;}

    public String getMinecraftPlayerHead(final String username) {
        final StringBuilder successResponseContent = new StringBuilder();
        try {
            final URL url = new URL("https://api.mojang.com/users/profiles/minecraft/" + username);
            debug.sendDebugMessage("username", username);
            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Timeouts of 5 s to connect and 10 s to read bound how long a lookup can block the
            // calling thread.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            final int responseCode = connection.getResponseCode();
            debug.sendDebugMessage("responseCode", String.valueOf(responseCode));
            // Any status other than 200, such as a not-found reply, ends the lookup with null
            // before the body is read.
            if (responseCode != HttpURLConnection.HTTP_OK) return null;
            try (BufferedReader successReader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                while ((line = successReader.readLine()) != null) {
                    successResponseContent.append(line);
                }
            }
        } catch (IOException e) {
            plugin.getLogger().severe(Constants.voteLoggerModulePrefix + "Mojang API servers are down. Using default avatar.");
            debug.sendDebugMessage("IOException", e.toString());
            return null;
        }
        debug.sendDebugMessage("successResponseContent", successResponseContent.toString());
        final JsonParser parser = new JsonParser();
        final JsonElement jsonElement = parser.parse(successResponseContent.toString());
        // The profile JSON's id field holds the UUID, which is appended to the avatar URL
        // unchanged.
        final String uuid = jsonElement.getAsJsonObject().get("id").getAsString();
        final String headUrl = "https://crafatar.com/avatars/" + uuid;
        debug.sendDebugMessage("headUrl", headUrl);
        return headUrl;
    }
}
