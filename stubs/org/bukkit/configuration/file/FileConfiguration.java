// Stand-in for Bukkit's FileConfiguration: a YAML file's values under dotted paths; no defaults.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Path file;
    private final Map<String, Object> values;

    public FileConfiguration(Path file) throws IOException {
        this.file = file;
        values = new Yaml().load(Files.exists(file) ? Files.readString(file) : "{}");
    }

    public void save() {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new Yaml().dumpAsMap(values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The whole path is one flat key, so dots don't reach into nested sections as in Bukkit.
     */
    public Object get(String path) {
        return values.get(path);
    }

    public String getString(String path) {
        return (String) get(path);
    }

    public int getInt(String path) {
        return (int) getLong(path);
    }

    public long getLong(String path) {
        return get(path) instanceof Number number ? number.longValue() : 0;
    }

    public void set(String path, Object value) {
        values.keySet().removeIf(key -> key.equals(path) || key.startsWith(path + "."));
        if (value != null) {
            values.put(path, value);
        }
    }

    public FileConfiguration options() {
        return this;
    }

    /**
     * Does nothing; Bukkit copies defaults in.
     */
    public void copyDefaults(boolean copy) {
    }
}
