// Stand-in for Minecraft's registries: values under their identifiers, in registration order.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class Registry<T> implements Iterable<T> {

    private final Map<Identifier, T> byKey = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new IdentityHashMap<>();

    public <V extends T> V register(Identifier id, V value) {
        // In this stub a repeated id replaces the old value; Minecraft's registry refuses
        // duplicates.
        byKey.put(id, value);
        keys.put(value, id);
        return value;
    }

    public Identifier getKey(T value) { return keys.get(value); }

    public Optional<T> getOptional(Identifier id) { return Optional.ofNullable(byKey.get(id)); }

    @Override
    public Iterator<T> iterator() { return byKey.values().iterator(); }
}
