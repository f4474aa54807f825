package com.github.dorlelin.advanceddiscordloggerplugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.Test;

class CommandTest {

    @Test
    void rootCommandShowsNameVersionAndAuthor() throws Exception {
        try (TestServer server = new TestServer(null)) {
            final PluginDescriptionFile description = AdvancedDiscordLoggerPlugin.getPlugin(AdvancedDiscordLoggerPlugin.class).getDescription();
            server.type("advanceddiscordlogger");
            final String output = TestServer.output();
            assertTrue(output.contains("\nAdvancedDiscordLogger\nVersion: " + description.getVersion()
                    + "\nCreated By: " + description.getAuthors().get(0) + "\n"), output);
        }
    }

    @Test
    void reloadPutsTheChangedConfigInForceAndSendsNoTestMessageUnlessBothFlagsAreOn() throws Exception {
        try (TestServer server = new TestServer(TestServer.quietConfig())) {
            server.writeConfig(TestServer.quietConfig("prefix: '&b[&eADL&b] &r'", "prefix: '&aReloaded> '"));
            server.type("advanceddiscordlogger reload");
            assertTrue(TestServer.output().contains("\nReloaded> Configuration reloaded\n"), TestServer.output());

            server.writeConfig(TestServer.configWithWebhooks("send-test-on-reload: true", "send-test-on-reload: false"));
            server.type("advanceddiscordlogger reload");
            assertTrue(TestServer.output().contains("\n[ADL] Configuration reloaded\n"), TestServer.output());
            assertFalse(TestServer.output().contains("Sending test message"), TestServer.output());
        }
    }

    @Test
    void unknownSubCommandGetsTheFrameworksMessage() throws Exception {
        try (TestServer server = new TestServer(null)) {
            server.type("advanceddiscordlogger nope");
            assertTrue(TestServer.output().contains("The command you're trying to use doesn't exist!"), TestServer.output());
        }
    }

    @Test
    void sendMessage18LogsTheFirstTpsFigure() throws Exception {
        try (TestServer server = new TestServer(null)) {
            server.type("tps 18.5 19.25 19.75");
            assertTrue(TestServer.output().contains(" INFO]: 18.5\n"), TestServer.output());
            assertFalse(TestServer.output().contains("19.25"), TestServer.output());
        }
    }
}
