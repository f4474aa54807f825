/*
 * Drives the plug-in's console commands through a TestServer and checks what they print. It covers
 * the root command's info block, reload with a changed config and with one test-message flag off,
 * an unknown sub-command, and a tps line.
 */
package com.github.dorlelin.advanceddiscordloggerplugin;


import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.Test;

class CommandTest {

    @Test
    void rootCommandShowsNameVersionAndAuthor() throws Exception {
        try (TestServer server = new TestServer(null)) {
            final PluginDescriptionFile description = AdvancedDiscordLoggerPlugin.getPlugin(AdvancedDiscordLoggerPlugin.class).getDescription();
            server.type("advanceddiscordlogger");
            // Version and first author come from the plug-in's own description, so the expected
            // block follows the build, and the surrounding newlines frame it as a whole block.
            TestServer.assertPrinted("\nAdvancedDiscordLogger\nVersion: " + description.getVersion()
                    + "\nCreated By: " + description.getAuthors().get(0) + "\n");
        }
    }

    @Test
    void reloadPutsTheChangedConfigInForceAndSendsNoTestMessageUnlessBothFlagsAreOn() throws Exception {
        try (TestServer server = new TestServer(TestServer.quietConfig())) {
            // The expected line has no colour code before Reloaded, so the reloaded prefix is
            // printed with its codes removed.
            server.writeConfig(TestServer.quietConfig("prefix: '&b[&eADL&b] &r'", "prefix: '&aReloaded> '"));
            server.type("advanceddiscordlogger reload");
            TestServer.assertPrinted("\nReloaded> Configuration reloaded\n");

            // Webhooks are set and enable-test-message stays true, but send-test-on-reload is
            // false, so with one flag off no test message may be sent; the prefix is back to its
            // default.
            server.writeConfig(TestServer.configWithWebhooks("send-test-on-reload: true", "send-test-on-reload: false"));
            server.type("advanceddiscordlogger reload");
            TestServer.assertPrinted("\n[ADL] Configuration reloaded\n");
            TestServer.assertNotPrinted("Sending test message");
        }
    }

    @Test
    void unknownSubCommandGetsTheFrameworksMessage() throws Exception {
        try (TestServer server = new TestServer(null)) {
            server.type("advanceddiscordlogger nope");
            TestServer.assertPrinted("The command you're trying to use doesn't exist!");
        }
    }

    @Test
    void sendMessage18LogsTheFirstTpsFigure() throws Exception {
        try (TestServer server = new TestServer(null)) {
            // Three figures are given, but only the first may appear, as an INFO log line.
            server.type("tps 18.5 19.25 19.75");
            TestServer.assertPrinted(" INFO]: 18.5\n");
            TestServer.assertNotPrinted("19.25");
        }
    }
}
