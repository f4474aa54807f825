// The example server: it starts the HTTPS stand-in, loads the plug-in jar into the stand-in server with the
// stand-in plug-ins named on its command line, enables it, and reads console lines from standard input.
// Usage: ExampleServer <plug-in jar or classes folder> [Votifier|AAC|Matrix|Spartan|AdvancedBan|HackedServer|PlaceholderAPI...]
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import me.leoko.advancedban.bukkit.event.PunishmentEvent;
import me.leoko.advancedban.bukkit.event.RevokePunishmentEvent;
import me.leoko.advancedban.utils.Punishment;
import me.leoko.advancedban.utils.PunishmentType;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class ExampleServer {
    private static final String USAGE = "Console lines: vote <user> <service> | violation <player> <hack> <command...>"
            + " | punish <TYPE> <player> <operator> <duration|permanent> <reason...> | revoke <TYPE> <player> <operator> <reason...>"
            + " | join <player> <client brand> | tps <1m> <5m> <15m> | stop | any server command";
    private static final Pattern DURATION_PART = Pattern.compile("(\\d+)([smhd])");
    private static final long[] UNIT_MILLIS = {1000L, 60000L, 3600000L, 86400000L};

    private final StandInServer server;
    private final JavaPlugin plugin;

    /** Starts a server in the folder, with the stand-in plug-ins installed and the plug-in enabled. */
    public ExampleServer(final File serverFolder, final File pluginJar, final List<String> standIns) throws Exception {
        server = new StandInServer(serverFolder);
        for (final String name : standIns) {
            server.install(name);
        }
        plugin = server.load(pluginJar);
        server.enable(plugin);
    }

    public static void main(final String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("Usage: ExampleServer <plug-in jar> [stand-in plug-ins...]");
            System.exit(2);
        }
        HttpsStandIn.start();
        final ExampleServer example = new ExampleServer(new File("."), new File(args[0]), Arrays.asList(args).subList(1, args.length));
        System.out.println(USAGE);
        final BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line = console.readLine();
        while (line != null && example.handle(line)) {
            line = console.readLine();
        }
        if (line == null) {
            example.handle("stop");
        }
        System.exit(0);
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean handle(final String line) {
        final String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "vote":
                    server.callEvent(new VotifierEvent(new Vote(words[2], words[1], String.valueOf(System.currentTimeMillis()))));
                    break;
                case "violation":
                    violation(words);
                    break;
                case "punish":
                    final long now = System.currentTimeMillis();
                    final long end = "permanent".equalsIgnoreCase(words[4]) ? -1 : now + parseDuration(words[4]);
                    server.callEvent(new PunishmentEvent(new Punishment(words[2], words[3], rest(words, 5),
                            PunishmentType.valueOf(words[1].toUpperCase()), now, end)));
                    break;
                case "revoke":
                    server.callEvent(new RevokePunishmentEvent(new Punishment(words[2], words[3], rest(words, 4),
                            PunishmentType.valueOf(words[1].toUpperCase()), System.currentTimeMillis(), -1)));
                    break;
                case "join":
                    server.join(words[1], rest(words, 2));
                    break;
                case "tps":
                    server.setTPS(new double[] {Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])});
                    final Class<?> logger = Class.forName("com.github.dorlelin.advanceddiscordlogger_1_8.AdvancedDiscordLogger_1_8",
                            true, plugin.getClass().getClassLoader());
                    logger.getMethod("sendMessage_1_8").invoke(logger.getDeclaredConstructor().newInstance());
                    break;
                case "stop":
                    server.disable(plugin);
                    return false;
                default:
                    server.dispatchCommand(line);
            }
        } catch (final ReflectiveOperationException | RuntimeException e) {
            System.out.println("Could not run \"" + line + "\": " + e);
            System.out.println(USAGE);
        }
        return true;
    }

    /** The command of each installed anti-cheat, AAC, Matrix and Spartan, for the player, joined first if offline. */
    private void violation(final String[] words) {
        Player player = server.getPlayer(words[1]);
        if (player == null) {
            player = server.join(words[1], "vanilla");
        }
        final String hack = words[2].toUpperCase();
        final String command = rest(words, 3);
        if (server.getPlugin("AAC") != null) {
            server.callEvent(new me.konsolas.aac.api.PlayerViolationCommandEvent(player,
                    me.konsolas.aac.api.HackType.valueOf(hack), command));
        }
        if (server.getPlugin("Matrix") != null) {
            server.callEvent(new me.rerere.matrix.api.events.PlayerViolationCommandEvent(player,
                    me.rerere.matrix.api.HackType.valueOf(hack), command));
        }
        if (server.getPlugin("Spartan") != null) {
            server.callEvent(new me.vagdedes.spartan.api.PlayerViolationCommandEvent(player,
                    me.vagdedes.spartan.api.HackType.valueOf(hack), command));
        }
    }

    private static String rest(final String[] words, final int from) {
        if (from >= words.length) {
            throw new ArrayIndexOutOfBoundsException("missing words");
        }
        return String.join(" ", Arrays.copyOfRange(words, from, words.length));
    }

    /** A length such as 30m or 1d12h, in milliseconds. */
    private static long parseDuration(final String text) {
        final Matcher part = DURATION_PART.matcher(text.toLowerCase());
        long millis = 0;
        int end = 0;
        while (part.find() && part.start() == end) {
            millis += Long.parseLong(part.group(1)) * UNIT_MILLIS["smhd".indexOf(part.group(2))];
            end = part.end();
        }
        if (end == 0 || end != text.length()) {
            throw new IllegalArgumentException("not a duration: " + text);
        }
        return millis;
    }
}
