// Stand-in for Paper's YamlConfiguration: reads a YAML file with SnakeYAML, dotted paths into nested maps.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {
    private Map<?, ?> root = Map.of();

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Object data = new Yaml().load(reader);
            if (data != null && !(data instanceof Map)) throw new InvalidConfigurationException("Top level is not a map.");
            root = data == null ? Map.of() : (Map<?, ?>) data;
        } catch (YAMLException ex) {
            throw new InvalidConfigurationException(ex.getMessage());
        }
    }

    private Object get(String path) {
        Object node = root;
        // Keys are looked up exactly as SnakeYAML read them, so a key read as a number or a
        // boolean is never found here, while Bukkit turns every key into a string first.
        for (String part : path.split("\\.")) node = node instanceof Map<?, ?> map ? map.get(part) : null;
        return node;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value instanceof String || value instanceof Number || value instanceof Boolean) list.add(String.valueOf(value));
            }
        }
        return list;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }
}
