// Stand-in for Paper's NamespacedKey: namespace:key, the namespace minecraft when left out.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {
    /**
     * Empty input: null; Bukkit throws.
     */
    public static NamespacedKey fromString(String string) {
        int sep = string.indexOf(':');
        String namespace = sep <= 0 ? "minecraft" : string.substring(0, sep);
        String key = string.substring(sep + 1);
        return namespace.matches("[a-z0-9._-]+") && key.matches("[a-z0-9/._-]+") ? new NamespacedKey(namespace, key) : null;
    }

    @Override
    public String toString() { return namespace + ":" + key; }
}
