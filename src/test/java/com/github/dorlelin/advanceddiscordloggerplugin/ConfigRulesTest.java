/*
 * Checks two config readers against written config.yml files: the prefix, with its '&' codes
 * turned into section signs, and the webhook checks, which treat an empty or absent URL as not
 * provided.
 */
package com.github.dorlelin.advanceddiscordloggerplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dorlelin.advanceddiscordloggerplugin.utils.Config;
import com.github.dorlelin.advanceddiscordloggerplugin.utils.WebhookChecker;

import org.junit.jupiter.api.Test;

class ConfigRulesTest {

    @Test
    void prefixTranslatesColourCodesAndFallsBackWithoutAKey() throws Exception {
        try (TestServer server = new TestServer(TestServer.config("prefix: '&b[&eADL&b] &r'", "prefix: '&cMy &lServer&r '"))) {
            assertEquals("\u00A7cMy \u00A7lServer\u00A7r ", new Config().getPrefix());
        }
        // Replacing the whole prefix line, newline included, with nothing removes the key, and
        // getPrefix falls back to the default text, translated the same way.
        try (TestServer server = new TestServer(TestServer.config("prefix: '&b[&eADL&b] &r'\n", ""))) {
            assertEquals("\u00A7b[\u00A7eADL\u00A7b] \u00A7r", new Config().getPrefix());
        }
    }

    @Test
    void webhookCheckerCountsAnEmptyOrAbsentUrlAsNotProvided() throws Exception {
        // The unchanged config holds webhook-url: '' (empty); the next case deletes every such
        // line (absent); quietConfig fills in WEBHOOK_URL.
        try (TestServer server = new TestServer(TestServer.config())) {
            assertFalse(new WebhookChecker().isVoteLoggerWebhookProvided());
        }
        try (TestServer server = new TestServer(TestServer.config("  webhook-url: ''\n", ""))) {
            assertFalse(new WebhookChecker().isPunishmentLoggerWebhookProvided());
        }
        try (TestServer server = new TestServer(TestServer.quietConfig())) {
            assertTrue(new WebhookChecker().isHackedServerLoggerWebhookProvided());
        }
    }
}
