// Stand-in for Discord's webhook API and Mojang's profile lookup: one HTTPS server on 127.0.0.1:443. The hosts
// file stubs/hosts (-Djdk.net.hosts.file) points discord.com and api.mojang.com here, and the key store
// stubs/standin.p12 holds the certificate for both names, which the JVM trusts (-Djavax.net.ssl.trustStore).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.OffsetDateTime;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class HttpsStandIn {
    /** The JSON bodies of the webhook messages received, in order. */
    public static final List<String> WEBHOOK_MESSAGES = new CopyOnWriteArrayList<>();

    /**
     * Any token is accepted here, where Discord answers 401 to a webhook token that does not
     * match.
     */
    private static final Pattern WEBHOOK = Pattern.compile("/api(?:/v\\d+)?/webhooks/(\\d+)/[\\w-]+");
    private static final Pattern PROFILE = Pattern.compile("/users/profiles/minecraft/(.*)");
    private static final Pattern VALID_NAME = Pattern.compile("\\w{3,16}");
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static HttpsServer server;

    private HttpsStandIn() {
    }

    /** Starts the stand-in once; later calls find it running. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        final char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        final KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        final KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        final SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/", HttpsStandIn::discord);
        server.createContext("/users/profiles/minecraft/", HttpsStandIn::mojang);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("[HTTPS stand-in] discord.com and api.mojang.com answer on 127.0.0.1:443");
    }

    /** A webhook POST is recorded and printed, and answered with the created message for ?wait=true, else 204. */
    private static void discord(final HttpExchange exchange) throws IOException {
        final Matcher webhook = WEBHOOK.matcher(exchange.getRequestURI().getPath());
        // Only POST is served: Discord also answers GET, PATCH and DELETE on a webhook URL, which
        // get 404 here.
        if (!"POST".equals(exchange.getRequestMethod()) || !webhook.matches()) {
            respond(exchange, 404, "{\"message\": \"404: Not Found\", \"code\": 0}");
            return;
        }
        // The body is not checked, where Discord answers 400 to an empty message, and no
        // rate-limit headers or 429 answers are ever sent.
        final String body = read(exchange.getRequestBody());
        WEBHOOK_MESSAGES.add(body);
        System.out.println("[Discord stand-in] webhook " + webhook.group(1) + " received: " + body);
        final String query = exchange.getRequestURI().getQuery();
        if (query == null || !query.contains("wait=true")) {
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        final JsonObject message = JsonParser.parseString(body).getAsJsonObject();
        final JsonObject author = new JsonObject();
        author.addProperty("id", webhook.group(1));
        author.addProperty("username", message.has("username") ? message.get("username").getAsString() : "Webhook");
        author.addProperty("discriminator", "0000");
        author.add("avatar", null);
        author.addProperty("bot", true);
        message.addProperty("id", String.valueOf((System.currentTimeMillis() - 1420070400000L) << 22 | SEQUENCE.incrementAndGet() & 0xFFF));
        message.addProperty("type", 0);
        // Discord puts the id of the webhook's channel here, which differs from the webhook id.
        message.addProperty("channel_id", webhook.group(1));
        message.addProperty("webhook_id", webhook.group(1));
        message.add("author", author);
        if (!message.has("content")) {
            message.addProperty("content", "");
        }
        if (!message.has("embeds")) {
            message.add("embeds", new JsonArray());
        }
        message.add("attachments", new JsonArray());
        message.add("mentions", new JsonArray());
        message.add("mention_roles", new JsonArray());
        message.addProperty("mention_everyone", false);
        message.addProperty("pinned", false);
        message.addProperty("tts", false);
        message.addProperty("flags", 0);
        message.addProperty("timestamp", OffsetDateTime.now().toString());
        respond(exchange, 200, message.toString());
    }

    /** The profile of a valid Minecraft name, with its offline-mode UUID; an error for any other name. */
    private static void mojang(final HttpExchange exchange) throws IOException {
        final Matcher profile = PROFILE.matcher(exchange.getRequestURI().getPath());
        if (!profile.matches() || !VALID_NAME.matcher(profile.group(1)).matches()) {
            respond(exchange, 400, "{\"path\": \"" + exchange.getRequestURI().getPath().replace("\"", "")
                    + "\", \"errorMessage\": \"Invalid profile name\"}");
            return;
        }
        final String name = profile.group(1);
        // Every well-formed name gets a profile, with the name as typed and an offline-mode UUID;
        // Mojang answers only names of existing accounts, with their own spelling and UUID, and
        // not-found for the rest.
        final UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        final JsonObject answer = new JsonObject();
        answer.addProperty("id", uuid.toString().replace("-", ""));
        answer.addProperty("name", name);
        respond(exchange, 200, answer.toString());
    }

    private static String read(final InputStream in) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void respond(final HttpExchange exchange, final int status, final String json) throws IOException {
        final byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // Each connection serves one exchange: a TLS connection kept alive here can stall its next request.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
