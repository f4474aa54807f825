package com.github.dorlelin.advanceddiscordloggerplugin.utils;

import club.minnced.discord.webhook.WebhookClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the webhook client for a module's Discord webhook URL. One client is kept per URL, so its
 * sending thread is reused by every message sent to that URL.
 */
public class WebhookBuilder {
    private static final Map<String, WebhookClient> clients = new ConcurrentHashMap<>();

    public WebhookClient webhookClient(final String webhookUrl) {
        // computeIfAbsent builds at most one client per URL even when threads ask at once; no
        // client is ever removed.
        return clients.computeIfAbsent(webhookUrl, WebhookClient::withUrl);
    }
}
