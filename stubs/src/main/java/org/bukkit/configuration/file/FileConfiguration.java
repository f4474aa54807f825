// Stand-in for the Bukkit server API's file configuration: a YAML file read with snakeyaml, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<?, ?> values;
    private final FileConfiguration defaults;

    private FileConfiguration(final Map<?, ?> values, final FileConfiguration defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    /** Reads the file, if there is one, over the defaults read from the resource, if there is one. */
    public static FileConfiguration load(final File file, final URL defaultsResource) throws IOException {
        final FileConfiguration defaults = defaultsResource == null ? null
                : new FileConfiguration(read(defaultsResource.openStream()), null);
        return new FileConfiguration(file.isFile() ? read(new FileInputStream(file)) : null, defaults);
    }

    private static Map<?, ?> read(final InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // Malformed YAML throws here; Bukkit logs it and leaves the file's values empty.
            final Object root = new Yaml().load(reader);
            return root instanceof Map ? (Map<?, ?>) root : null;
        }
    }

    /** The value at a dotted path, else the default's, else null. */
    private Object get(final String path) {
        Object value = values;
        for (final String key : path.split("\\.")) {
            // A numeric YAML key never matches here; Bukkit reads every key as text.
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(final String path) {
        final Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    public boolean getBoolean(final String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(final String path) {
        final Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
