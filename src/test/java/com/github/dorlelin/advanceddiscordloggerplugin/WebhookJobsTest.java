/*
 * Feeds game events to the plug-in through TestServer's console and reads back the JSON bodies
 * that reached the webhook receiver. It covers test messages, votes with the voter's head as
 * avatar, anti-cheat violations, punishments and revokes, and modded-client joins after a delay.
 * It also covers debug output and the cases where a module warns or sends nothing. Each test waits
 * for a count of received messages before reading them by index.
 */
package com.github.dorlelin.advanceddiscordloggerplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dorlelin.advanceddiscordloggerplugin.utils.HeadsAPI;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import standin.HttpsStandIn;

class WebhookJobsTest {

    /**
     * Parses the index-th received body in arrival order; an index is only valid once
     * waitForMessages has reached that count.
     */
    private static JsonObject message(final int index) {
        return JsonParser.parseString(HttpsStandIn.WEBHOOK_MESSAGES.get(index)).getAsJsonObject();
    }

    private static JsonObject embed(final int index) {
        return message(index).getAsJsonArray("embeds").get(0).getAsJsonObject();
    }

    @Test
    void testMessagesGoToEachEnabledModuleWithAUrlOnEnableAndOnReload() throws Exception {
        final String url = "webhook-url: '" + TestServer.WEBHOOK_URL + "'";
        // Each old text must match config.yml's layout exactly, since config() throws when one is
        // missing. Vote and punishment stay enabled and get the URL, anti-cheat gets the URL but
        // is disabled, and the hacked-server module keeps its empty URL; test messages stay on
        // because config() is used rather than quietConfig.
        final String config = TestServer.config(
                "vote-logger-module:\n  enable: true\n  webhook-url: ''", "vote-logger-module:\n  enable: true\n  " + url,
                "punishment-logger-module:\n  enable: true\n  webhook-url: ''", "punishment-logger-module:\n  enable: true\n  " + url,
                "anti-cheat-logger-module:\n  enable: true\n  webhook-url: ''", "anti-cheat-logger-module:\n  enable: false\n  " + url);
        try (TestServer server = new TestServer(config)) {
            // Two test messages on enable (vote and punishment) and two more after reload make
            // four, though none of the modules' plug-ins is installed.
            TestServer.waitForMessages(2);
            server.type("advanceddiscordlogger reload");
            TestServer.waitForMessages(4);
            TestServer.assertPrinted("Sending test message in vote logger channel");
            TestServer.assertPrinted("Sending test message in punishment logger channel");
            TestServer.assertNotPrinted("Sending test message in anti-cheat logger channel");
            TestServer.assertNotPrinted("Sending test message in hacked server logger channel");
            TestServer.assertPrinted("Sending test message to all enabled modules....");
            for (int i = 0; i < 4; i++) {
                assertEquals("Test message", embed(i).get("title").getAsString());
            }
        }
    }

    @Test
    void voteIsPostedWithTheVotersHead() throws Exception {
        try (TestServer server = new TestServer(TestServer.quietConfig(), "Votifier")) {
            server.type("vote Steve TopSites");
            TestServer.waitForMessages(1);
            assertTrue(embed(0).get("description").getAsString().matches("Steve voted on TopSites \\(time stamp \\d+\\)"),
                    embed(0).toString());
            // The expected avatar is built from the offline-mode UUID, the name-based UUID of
            // "OfflinePlayer:" plus the name, with its dashes removed.
            final UUID offlineId = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));
            assertEquals("https://crafatar.com/avatars/" + offlineId.toString().replace("-", ""),
                    message(0).get("avatar_url").getAsString());
            final HeadsAPI headsAPI = new HeadsAPI(JavaPlugin.getPlugin(AdvancedDiscordLoggerPlugin.class));
            // Asking for another name first checks that a fresh HeadsAPI still answers for Steve
            // with the same URL that was posted.
            headsAPI.getMinecraftPlayerHead("Alex");
            assertEquals(message(0).get("avatar_url").getAsString(), headsAPI.getMinecraftPlayerHead("Steve"));
        }
    }

    @Test
    void violationIsPostedForEachAntiCheat() throws Exception {
        // Each row pairs the anti-cheat installed with the hack name expected in the title: AAC
        // gives its display name Fly, while Matrix and Spartan give the enum name FLY.
        for (final String[] antiCheat : new String[][] {{"AAC", "Fly"}, {"Matrix", "FLY"}, {"Spartan", "FLY"}}) {
            try (TestServer server = new TestServer(TestServer.quietConfig(), antiCheat[0])) {
                // The line gives the player, the hack type and the command the anti-cheat runs.
                server.type("violation Alex FLY kick Alex");
                TestServer.waitForMessages(1);
                assertEquals("Alex was caught using " + antiCheat[1], embed(0).get("title").getAsString(), antiCheat[0]);
                assertEquals("Command run by the anti-cheat: kick Alex", embed(0).get("description").getAsString());
            }
        }
    }

    @Test
    void punishmentIsPostedWithTheDescriptionOfItsType() throws Exception {
        try (TestServer server = new TestServer(TestServer.quietConfig(), "AdvancedBan")) {
            server.type("punish TEMP_MUTE Alex Mod 1h30m Spamming chat");
            // Waiting for the first message before the second punishment fixes their order, so
            // embed 0 is the mute and embed 1 the ban.
            TestServer.waitForMessages(1);
            server.type("punish BAN Griefer Admin permanent Griefing");
            TestServer.waitForMessages(2);
            assertEquals("Punishment", embed(0).get("title").getAsString());
            // A TEMP_MUTE reads as muted with its length, with 1h30m shown as 1h 30m; the
            // permanent BAN reads as banned with no length.
            assertEquals("Alex was muted by Mod for 1h 30m. Reason: Spamming chat", embed(0).get("description").getAsString());
            assertEquals("Griefer was banned by Admin. Reason: Griefing", embed(1).get("description").getAsString());
        }
    }

    @Test
    void revokeIsPostedWithTheRevokeTitle() throws Exception {
        try (TestServer server = new TestServer(TestServer.quietConfig(), "AdvancedBan")) {
            server.type("revoke MUTE Alex Mod Appeal accepted");
            TestServer.waitForMessages(1);
            server.type("revoke TEMP_BAN Griefer Admin Served");
            TestServer.waitForMessages(2);
            assertEquals("Punishment revoked", embed(0).get("title").getAsString());
            // Revokes map MUTE to unmuted and TEMP_BAN to unbanned, and carry no length.
            assertEquals("Alex was unmuted by Mod. Reason: Appeal accepted", embed(0).get("description").getAsString());
            assertEquals("Griefer was unbanned by Admin. Reason: Served", embed(1).get("description").getAsString());
        }
    }

    @Test
    void moddedClientIsPostedAfterTheCheckDelayAndVanillaIsNot() throws Exception {
        // The check delay drops from 3000 to 300 ms to keep the test short.
        try (TestServer server = new TestServer(TestServer.quietConfig("check-delay: 3000", "check-delay: 300"), "HackedServer")) {
            server.type("join Carl vanilla");
            // Taken after Carl joins, so the check below shows the messages came at least 300 ms
            // after Bob joined.
            final long joined = System.currentTimeMillis();
            server.type("join Bob forge");
            server.type("join Dan chocolate");
            final List<String> messages = TestServer.waitForMessages(2);
            assertTrue(System.currentTimeMillis() - joined >= 300);
            // Carl joined first, so his check falls due no later than the others; exactly two
            // messages means the vanilla client sent nothing.
            assertEquals(2, messages.size(), messages.toString());
            // Compared as sets, because the two delayed checks may post in either order.
            assertEquals(new HashSet<>(Arrays.asList("Bob joined with a Forge client", "Dan joined with a Chocolate client")),
                    new HashSet<>(Arrays.asList(embed(0).get("description").getAsString(), embed(1).get("description").getAsString())));
            // java.util.Timer threads are named Timer-N by default, so waiting until none is left
            // shows each join's timer ends after its check.
            TestServer.waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().startsWith("Timer-")),
                    "the join check timers to end");
        }
    }

    @Test
    void debugLinesArePrintedOnlyWhileDebugIsOn() throws Exception {
        try (TestServer server = new TestServer(TestServer.quietConfig(), "Votifier")) {
            server.type("vote Steve TopSites");
            TestServer.waitForMessages(1);
            TestServer.assertNotPrinted("DEBUG");

            // Debug is switched on by rewriting config.yml and reloading, so the second vote must
            // print DEBUG lines, including the voter's name.
            server.writeConfig(TestServer.quietConfig("debug: false", "debug: true"));
            server.type("advanceddiscordlogger reload");
            server.type("vote Steve TopSites");
            TestServer.waitForMessages(2);
            TestServer.assertPrinted("DEBUG");
            TestServer.assertPrinted("username: Steve");
        }
    }

    @Nested
    class ErrorPaths {

        @Test
        void withoutAWebhookUrlTheModuleWarnsAndSendsNothing() throws Exception {
            try (TestServer server = new TestServer(null, "Votifier")) {
                server.type("vote Steve TopSites");
                TestServer.assertPrinted("The module will not work without a valid Webhook Url.");
                assertTrue(HttpsStandIn.WEBHOOK_MESSAGES.isEmpty());
            }
        }

        @Test
        void anEmptyEmbedAndMessageAreLoggedAndNotSent() throws Exception {
            // Blanks the vote's embed title, description and footer.
            final String config = TestServer.quietConfig("embed-title: 'New vote'", "embed-title: ''",
                    "embed-description: '%player-name% voted on %service-site% (time stamp %time-stamp%)'", "embed-description: ''",
                    "embed-footer-message: 'Thank you for voting, %player-name%!'", "embed-footer-message: ''");
            try (TestServer server = new TestServer(config, "Votifier", "AdvancedBan")) {
                server.type("vote Steve TopSites");
                // waitFor returns the output once the empty-message line is there, so the
                // empty-embed line must already have been printed by then.
                assertTrue(TestServer.waitFor("Can't build an empty message").contains("Can't build an empty embed"));
                server.type("punish KICK Alex Mod permanent Spam");
                TestServer.waitForMessages(1);
                // A single message, sent by the punishment module, shows that the vote produced
                // none.
                assertEquals(1, HttpsStandIn.WEBHOOK_MESSAGES.size());
                assertEquals("Punishment Logger", message(0).get("username").getAsString());
            }
        }

        @Test
        void aNameThatMojangRefusesGetsNoHeadAvatar() throws Exception {
            try (TestServer server = new TestServer(TestServer.quietConfig(), "Votifier")) {
                // x! is not a valid Minecraft name, so no head is found; the message is still
                // sent, only without an avatar_url key.
                server.type("vote x! TopSites");
                TestServer.waitForMessages(1);
                assertFalse(message(0).has("avatar_url"), message(0).toString());
                assertTrue(embed(0).get("description").getAsString().startsWith("x! voted on TopSites"));
            }
        }
    }
}
