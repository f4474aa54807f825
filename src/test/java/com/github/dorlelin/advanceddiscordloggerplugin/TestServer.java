package com.github.dorlelin.advanceddiscordloggerplugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ExampleServer;
import standin.HttpsStandIn;

/**
 * The example server with the plug-in from target/classes, in a new server folder, with everything it prints
 * captured.
 */
final class TestServer implements AutoCloseable {
    static final String WEBHOOK_URL = "https://discord.com/api/webhooks/42/token";
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();

    static {
        // Redirected once for the whole run; auto-flush lets output() see each print at once.
        System.setOut(new PrintStream(OUTPUT, true));
    }

    final File folder;
    final File configFile;
    private final ExampleServer server;
    private boolean stopped;

    /** Starts a server whose config.yml, when not null, is written before the plug-in is enabled. */
    TestServer(final String configYml, final String... standIns) throws Exception {
        HttpsStandIn.start();
        // Output and messages are shared by every server, so each new server clears what the last
        // test left.
        OUTPUT.reset();
        HttpsStandIn.WEBHOOK_MESSAGES.clear();
        folder = Files.createTempDirectory("server").toFile();
        configFile = new File(folder, "plugins/AdvancedDiscordLogger/config.yml");
        // Written before the server below starts, so the plug-in reads it when it is enabled.
        if (configYml != null) {
            writeConfig(configYml);
        }
        // The plug-in and config.yml come from target/classes, so the project must be built first.
        server = new ExampleServer(folder, new File("target/classes"), Arrays.asList(standIns));
    }

    /** The plug-in's own config.yml with each pair of texts replaced: old, new, old, new... */
    static String config(final String... replacements) throws IOException {
        String config = new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            // A missing old text throws, so a renamed config key can't pass silently; an odd
            // number of texts fails on the last index.
            if (!config.contains(replacements[i])) {
                throw new IllegalArgumentException("config.yml has no " + replacements[i]);
            }
            // replace changes every occurrence, which is how one pair sets all modules' webhook
            // URLs.
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        return config;
    }

    /** The config with every module's webhook URL set. */
    static String configWithWebhooks(final String... replacements) throws IOException {
        // with appends its pair last, so the caller's pairs run first and must not remove the text
        // it replaces.
        return config(with(replacements, "webhook-url: ''", "webhook-url: '" + WEBHOOK_URL + "'"));
    }

    /** The config with every module's webhook URL set and no test messages. */
    static String quietConfig(final String... replacements) throws IOException {
        return configWithWebhooks(with(replacements, "enable-test-message: true", "enable-test-message: false"));
    }

    private static String[] with(final String[] replacements, final String old, final String replacement) {
        final String[] all = Arrays.copyOf(replacements, replacements.length + 2);
        all[replacements.length] = old;
        all[replacements.length + 1] = replacement;
        return all;
    }

    void writeConfig(final String configYml) throws IOException {
        configFile.getParentFile().mkdirs();
        Files.write(configFile.toPath(), configYml.getBytes(StandardCharsets.UTF_8));
    }

    void type(final String line) {
        server.handle(line);
    }

    static String output() {
        return new String(OUTPUT.toByteArray(), StandardCharsets.UTF_8);
    }

    static void assertPrinted(final String text) {
        assertTrue(output().contains(text), output());
    }

    static void assertNotPrinted(final String text) {
        assertFalse(output().contains(text), output());
    }

    /** Waits until the output holds the text, and returns the output. */
    static String waitFor(final String text) throws InterruptedException {
        waitUntil(() -> output().contains(text), "the output to hold \"" + text + "\"");
        return output();
    }

    /** Waits until the Discord stand-in has received this many webhook messages, and returns them. */
    static List<String> waitForMessages(final int count) throws InterruptedException {
        waitUntil(() -> HttpsStandIn.WEBHOOK_MESSAGES.size() >= count, count + " webhook messages");
        return HttpsStandIn.WEBHOOK_MESSAGES;
    }

    static void waitUntil(final BooleanSupplier condition, final String what) throws InterruptedException {
        // Gives up after 10 seconds, checking every 20 ms.
        final long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("Waited in vain for " + what + ". Received: " + HttpsStandIn.WEBHOOK_MESSAGES + "\nOutput:\n" + output());
            }
            Thread.sleep(20);
        }
    }

    @Override
    public void close() {
        // close may run twice, by a test and by try-with-resources; stop is sent only once.
        if (!stopped) {
            stopped = true;
            server.handle("stop");
        }
    }
}
