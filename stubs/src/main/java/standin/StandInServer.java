// Stand-in for a Bukkit server: it loads a plug-in from its jar or classes folder, enables and disables it,
// calls events on @EventHandler methods, holds the command map, the online players and the TPS figures,
// and prints its log and console messages on standard output.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager {
    private final File pluginsFolder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final List<RegisteredListener> listeners = new CopyOnWriteArrayList<>();
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private volatile double[] tps = {20, 20, 20};
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(final String message) {
            System.out.println(stripColor(message));
        }

        @Override
        public boolean hasPermission(final String name) {
            return true;
        }
    };

    public StandInServer(final File serverFolder) {
        this.pluginsFolder = new File(serverFolder, "plugins");
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(final LogRecord logRecord) {
                System.out.println(String.format("[%tT %s]: %s", new Date(logRecord.getMillis()), logRecord.getLevel(),
                        stripColor(logRecord.getMessage())));
                if (logRecord.getThrown() != null) {
                    logRecord.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    private static String stripColor(final String text) {
        return text.replaceAll("\u00A7[0-9a-fk-orx]", "");
    }

    /** Installs a stand-in plug-in that does nothing but answer to its name. */
    public void install(final String name) {
        final JavaPlugin plugin = new JavaPlugin() {
        };
        plugin.init(this, new PluginDescriptionFile(name, "stand-in", plugin.getClass().getName()), new File(pluginsFolder, name));
        plugins.put(name, plugin);
    }

    /** Loads the plug-in that a jar or classes folder holds, as its plugin.yml names it. */
    public JavaPlugin load(final File jarOrFolder) throws Exception {
        final URLClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()}, getClass().getClassLoader());
        final URL pluginYml = loader.findResource("plugin.yml");
        if (pluginYml == null) {
            throw new IllegalArgumentException(jarOrFolder + " holds no plugin.yml");
        }
        final PluginDescriptionFile description;
        try (InputStream in = pluginYml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        final JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugins.put(description.getName(), plugin);
        logger.info("Loaded " + description.getName() + " v" + description.getVersion());
        return plugin;
    }

    public void enable(final JavaPlugin plugin) {
        logger.info("Enabling " + plugin.getName());
        plugin.onEnable();
    }

    /** Disables the plug-in, tells the others, and drops its listeners. */
    public void disable(final JavaPlugin plugin) {
        logger.info("Disabling " + plugin.getName());
        plugin.onDisable();
        callEvent(new PluginDisableEvent(plugin));
        listeners.removeIf(listener -> listener.plugin == plugin);
    }

    /** Runs a command line typed at the console. */
    public void dispatchCommand(final String commandLine) {
        if (!commandMap.dispatch(console, commandLine)) {
            console.sendMessage("Unknown command. Type \"/help\" for help.");
        }
    }

    /** A player joins with a client of the given brand. */
    public Player join(final String name, final String clientBrand) {
        final Player player = new StandInPlayer(name, clientBrand);
        players.put(name.toLowerCase(), player);
        logger.info(name + " joined the game");
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void setTPS(final double[] tps) {
        this.tps = tps.clone();
    }

    /** Read by matt-framework through reflection. */
    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Player getPlayer(final String name) {
        // Only an exact, case-blind name match is found here, whereas CraftBukkit's
        // getPlayer(String) also falls back to the online player whose name best matches the given
        // text as a prefix.
        return players.get(name.toLowerCase());
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public double[] getTPS() {
                return tps.clone();
            }
        };
    }

    @Override
    public Plugin getPlugin(final String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(final Listener listener, final Plugin plugin) {
        // Only methods the listener's own class declares are scanned, so inherited public
        // @EventHandler methods are skipped, unlike Bukkit, which also takes the class's public
        // inherited methods. No check is made that the plug-in is enabled, where Bukkit refuses a
        // disabled one.
        for (final Method method : listener.getClass().getDeclaredMethods()) {
            final EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                listeners.add(new RegisteredListener(plugin, listener, method, handler.ignoreCancelled()));
            }
        }
    }

    /** Hands the event to every handler of its type, in the order they registered. */
    @Override
    public void callEvent(final Event event) {
        // Handlers run in registration order with the EventHandler priority ignored, whereas
        // Bukkit runs them from LOWEST up to MONITOR priority.
        for (final RegisteredListener registered : listeners) {
            if (!registered.method.getParameterTypes()[0].isInstance(event)
                    || registered.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                registered.method.invoke(registered.listener, event);
            } catch (final InvocationTargetException | IllegalAccessException e) {
                logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
                        + registered.plugin.getName(), e instanceof InvocationTargetException ? e.getCause() : e);
            }
        }
    }

    private static final class RegisteredListener {
        private final Plugin plugin;
        private final Listener listener;
        private final Method method;
        private final boolean ignoreCancelled;

        private RegisteredListener(final Plugin plugin, final Listener listener, final Method method, final boolean ignoreCancelled) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.ignoreCancelled = ignoreCancelled;
        }
    }

    private static final class StandInPlayer implements Player {
        private final String name;
        private final String clientBrand;

        private StandInPlayer(final String name, final String clientBrand) {
            this.name = name;
            this.clientBrand = clientBrand;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isOnline() {
            return Bukkit.getPlayer(name) == this;
        }

        @Override
        public String getClientBrandName() {
            return clientBrand;
        }

        @Override
        public void sendMessage(final String message) {
            System.out.println("[to " + name + "] " + stripColor(message));
        }

        @Override
        public boolean hasPermission(final String permission) {
            // Every permission check fails in this stub, even for permissions whose default is
            // true, which Bukkit grants to a player who has no explicit setting.
            return false;
        }
    }
}
