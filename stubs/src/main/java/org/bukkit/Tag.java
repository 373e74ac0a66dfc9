// Stand-in for Paper's Tag: BEDS holds every *_BED material.
package org.bukkit;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

public final class Tag<T> {
    public static final Tag<Material> BEDS = new Tag<>(Arrays.stream(Material.values())
            .filter(m -> m.name().endsWith("_BED")).collect(Collectors.toUnmodifiableSet()));

    private final Set<T> values;

    private Tag(Set<T> values) { this.values = values; }

    public boolean isTagged(T item) { return values.contains(item); }

    public Set<T> getValues() { return values; }
}
