package com.github.dorlelin.advanceddiscordloggerplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import com.github.dorlelin.advanceddiscordloggerplugin.utils.Config;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.SimpleCommandMap;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class PluginLifecycleTest {

    private static SimpleCommandMap commandMap() {
        return ((StandInServer) Bukkit.getServer()).getCommandMap();
    }

    @Test
    void enablesOnAnEmptyDataFolderAndDisables() throws Exception {
        try (TestServer server = new TestServer(null)) {
            final String version = AdvancedDiscordLoggerPlugin.getPlugin(AdvancedDiscordLoggerPlugin.class).getDescription().getVersion();
            assertTrue(TestServer.output().contains("Successfully enabled AdvancedDiscordLogger"), TestServer.output());
            assertTrue(TestServer.output().contains("Version: " + version), TestServer.output());
            assertEquals(TestServer.config(), new String(Files.readAllBytes(server.configFile.toPath()), "UTF-8"));
            assertNotNull(commandMap().getCommand("advanceddiscordlogger"));

            server.close();
            assertTrue(TestServer.output().contains("Successfully disabled AdvancedDiscordLogger, Sad to see you go :("), TestServer.output());
            assertNull(commandMap().getCommand("advanceddiscordlogger"));
        }
    }

    @Test
    void renamesAStaleConfigAndSavesTheDefault() throws Exception {
        final String stale = TestServer.config("config-version: '1.0'", "config-version: '0.9'", "debug: false", "debug: true");
        try (TestServer server = new TestServer(stale)) {
            final File renamed = new File(server.configFile.getParentFile(), "config_0.9.yml");
            assertTrue(TestServer.output().contains("An old config file was found. Renaming it to \"config_0.9.yml\""), TestServer.output());
            assertEquals(stale, new String(Files.readAllBytes(renamed.toPath()), "UTF-8"));
            assertEquals(TestServer.config(), new String(Files.readAllBytes(server.configFile.toPath()), "UTF-8"));
            assertEquals(AdvancedDiscordLoggerPlugin.getPlugin(AdvancedDiscordLoggerPlugin.class).getDescription().getVersion(),
                    new Config().getConfigVersion);
            assertFalse(new Config().isDebugEnabled);
        }
    }

    @Test
    void registersAModuleOnlyWhenItsPluginIsInstalled() throws Exception {
        try (TestServer server = new TestServer(null)) {
            final String output = TestServer.output();
            assertTrue(output.contains("Failed to enable vote logger module. You need to have NuVotifier plugin installed"), output);
            assertTrue(output.contains("Failed to enable anti-cheat logger module. You need to have a supported anti-cheat plugin installed"), output);
            assertTrue(output.contains("Failed to enable punishment logger module. You need to have a supported punishment plugin installed"), output);
            assertTrue(output.contains("Failed to enable hackedserver logger module. You need to have HackedServer plugin installed"), output);
            assertFalse(output.contains("successfully registered"), output);
        }
        try (TestServer server = new TestServer(null, "Votifier", "Spartan", "Matrix", "AdvancedBan", "HackedServer")) {
            final String output = TestServer.output();
            assertTrue(output.contains("Vote logger module successfully registered"), output);
            assertTrue(output.contains("Hooking with Matrix Anti-Cheat"), output);
            assertFalse(output.contains("Hooking with Spartan Anti-Cheat"), output);
            assertTrue(output.contains("Anti-Cheat logger module successfully registered"), output);
            assertTrue(output.contains("Punishment logger module successfully registered"), output);
            assertTrue(output.contains("HackedServer logger module successfully registered"), output);
            assertFalse(output.contains("Failed to enable"), output);
        }
        try (TestServer server = new TestServer(null, "Spartan", "Matrix", "AAC")) {
            assertTrue(TestServer.output().contains("Hooking with AAC Anti-Cheat"), TestServer.output());
            assertFalse(TestServer.output().contains("Hooking with Matrix Anti-Cheat"), TestServer.output());
        }
        try (TestServer server = new TestServer(null, "Spartan")) {
            assertTrue(TestServer.output().contains("Hooking with Spartan Anti-Cheat"), TestServer.output());
        }
    }
}
