package com.github.dorlelin.advanceddiscordloggerplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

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
}
