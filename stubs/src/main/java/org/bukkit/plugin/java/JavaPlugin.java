// Stand-in for the Bukkit server API's Java plug-in: its description, data folder, logger and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private static final Map<Class<?>, JavaPlugin> LOADED = new ConcurrentHashMap<>();

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /** Called by the server that loads the plug-in, before it is enabled. */
    public final void init(final Server server, final PluginDescriptionFile description, final File dataFolder) {
        // Bukkit's init is package-private and also takes the loader, jar file and class loader.
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        final String prefix = "[" + description.getName() + "] ";
        this.logger = new Logger(description.getName(), null) {
            @Override
            public void log(final LogRecord logRecord) {
                logRecord.setMessage(prefix + logRecord.getMessage());
                super.log(logRecord);
            }
        };
        logger.setParent(server.getLogger());
        LOADED.put(getClass(), this);
    }

    /** The loaded plug-in whose main class this is. */
    public static <T extends JavaPlugin> T getPlugin(final Class<T> clazz) {
        // Bukkit reads the plug-in from the class's plug-in class loader and throws
        // IllegalArgumentException for other loaders; here only the main class itself is found.
        final JavaPlugin plugin = LOADED.get(clazz);
        if (plugin == null) {
            throw new IllegalStateException(clazz.getName() + " is not a loaded plug-in");
        }
        return clazz.cast(plugin);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml from the data folder, with the plug-in's own config.yml as its defaults. */
    @Override
    public void reloadConfig() {
        try {
            config = FileConfiguration.load(configFile(), defaultConfig());
        } catch (final IOException e) {
            // Bukkit's reloadConfig logs a file it cannot read and carries on; here the
            // IOException is thrown on.
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the plug-in's own config.yml into the data folder, unless a config.yml is there. */
    public void saveDefaultConfig() {
        final File file = configFile();
        if (file.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = defaultConfig().openStream()) {
            Files.copy(in, file.toPath());
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }

    private URL defaultConfig() {
        return getClass().getClassLoader().getResource("config.yml");
    }
}
