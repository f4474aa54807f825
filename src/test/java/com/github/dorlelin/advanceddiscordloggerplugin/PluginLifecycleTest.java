/*
 * Starts and stops the plug-in through TestServer and checks what it leaves on the server. It
 * covers the default config written into an empty data folder, and the command registered while
 * enabled and gone after disable. It also covers a stale config renamed after its version with the
 * default saved in its place, and which modules register for the plug-ins present, including which
 * single anti-cheat is hooked when several are.
 */
package com.github.dorlelin.advanceddiscordloggerplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;

import com.github.dorlelin.advanceddiscordloggerplugin.utils.Config;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.SimpleCommandMap;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class PluginLifecycleTest {

    /**
     * Valid only while a TestServer is running, since the cast relies on Bukkit.getServer()
     * holding the server it started.
     */
    private static SimpleCommandMap commandMap() {
        return ((StandInServer) Bukkit.getServer()).getCommandMap();
    }

    @Test
    void enablesOnAnEmptyDataFolderAndDisables() throws Exception {
        try (TestServer server = new TestServer(null)) {
            final String version = AdvancedDiscordLoggerPlugin.getPlugin(AdvancedDiscordLoggerPlugin.class).getDescription().getVersion();
            TestServer.assertPrinted("Successfully enabled AdvancedDiscordLogger");
            TestServer.assertPrinted("Version: " + version);
            // With no config written first, the saved file must equal the bundled
            // target/classes/config.yml byte for byte.
            assertEquals(TestServer.config(), new String(Files.readAllBytes(server.configFile.toPath()), "UTF-8"));
            assertNotNull(commandMap().getCommand("advanceddiscordlogger"));

            // Closing inside the block sends stop now; the later close by try-with-resources then
            // does nothing, because TestServer marks itself stopped.
            server.close();
            TestServer.assertPrinted("Successfully disabled AdvancedDiscordLogger, Sad to see you go :(");
            assertNull(commandMap().getCommand("advanceddiscordlogger"));
        }
    }

    @Test
    void renamesAStaleConfigAndSavesTheDefault() throws Exception {
        // Version 0.9 differs from the bundled 1.0, and debug is flipped so the old content can be
        // told from the new.
        final String stale = TestServer.config("config-version: '1.0'", "config-version: '0.9'", "debug: false", "debug: true");
        try (TestServer server = new TestServer(stale)) {
            // The renamed copy is named after the old version, config_0.9.yml, next to config.yml.
            final File renamed = new File(server.configFile.getParentFile(), "config_0.9.yml");
            TestServer.assertPrinted("An old config file was found. Renaming it to \"config_0.9.yml\"");
            assertEquals(stale, new String(Files.readAllBytes(renamed.toPath()), "UTF-8"));
            assertEquals(TestServer.config(), new String(Files.readAllBytes(server.configFile.toPath()), "UTF-8"));
            // Config reads the freshly saved default, so its version equals the plug-in's own and
            // debug is back to false.
            assertEquals(AdvancedDiscordLoggerPlugin.getPlugin(AdvancedDiscordLoggerPlugin.class).getDescription().getVersion(),
                    new Config().getConfigVersion);
            assertFalse(new Config().isDebugEnabled);
        }
    }

    @Test
    void registersAModuleOnlyWhenItsPluginIsInstalled() throws Exception {
        try (TestServer server = new TestServer(null)) {
            TestServer.assertPrinted("Failed to enable vote logger module. You need to have NuVotifier plugin installed");
            TestServer.assertPrinted("Failed to enable anti-cheat logger module. You need to have a supported anti-cheat plugin installed");
            TestServer.assertPrinted("Failed to enable punishment logger module. You need to have a supported punishment plugin installed");
            TestServer.assertPrinted("Failed to enable hackedserver logger module. You need to have HackedServer plugin installed");
            TestServer.assertNotPrinted("successfully registered");
        }
        // With both Spartan and Matrix present, only Matrix is hooked. Together with the next two
        // cases, this shows AAC chosen over Matrix, Matrix over Spartan, and Spartan when alone.
        try (TestServer server = new TestServer(null, "Votifier", "Spartan", "Matrix", "AdvancedBan", "HackedServer")) {
            TestServer.assertPrinted("Vote logger module successfully registered");
            TestServer.assertPrinted("Hooking with Matrix Anti-Cheat");
            TestServer.assertNotPrinted("Hooking with Spartan Anti-Cheat");
            TestServer.assertPrinted("Anti-Cheat logger module successfully registered");
            TestServer.assertPrinted("Punishment logger module successfully registered");
            TestServer.assertPrinted("HackedServer logger module successfully registered");
            TestServer.assertNotPrinted("Failed to enable");
        }
        try (TestServer server = new TestServer(null, "Spartan", "Matrix", "AAC")) {
            TestServer.assertPrinted("Hooking with AAC Anti-Cheat");
            TestServer.assertNotPrinted("Hooking with Matrix Anti-Cheat");
        }
        try (TestServer server = new TestServer(null, "Spartan")) {
            TestServer.assertPrinted("Hooking with Spartan Anti-Cheat");
        }
    }
}
