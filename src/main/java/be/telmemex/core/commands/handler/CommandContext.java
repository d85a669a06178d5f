/*
 * Stores parsed argument values by name in a HashMap and hands them back through generic getters.
 * A map keeps at most one value per key, so putArg with an existing key replaces the old value,
 * and getAll returns at most one element. Because T is erased, the casts inside do not check the
 * type. A wrong type surfaces as a ClassCastException where the caller uses the value.
 */
package be.telmemex.core.commands.handler;

import be.telmemex.core.utils.Optional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores the parsed arguments
 *
 */
public final class CommandContext {

    private final Map<String, Object> parsedArgs = new HashMap<String, Object>();

    public <T> Collection<T> getAll(String key) {
        List<T> list = new ArrayList<T>();
        for (Map.Entry<String, Object> entry : parsedArgs.entrySet()) {
            try {
                if (entry.getKey().equals(key)) {
                    list.add((T) entry.getValue());
                }
            } catch (ClassCastException e) {
                continue;
            }
        }
        return list;
    }

    public <T> Optional<T> getFirstOptional(String key) {
        for (Map.Entry<String, Object> entry : parsedArgs.entrySet()) {
            try {
                if (entry.getKey().equals(key)) {
                    return new Optional<>((T) entry.getValue());
                }
            } catch (ClassCastException e) {
                continue;
            }
        }
        return Optional.empty();
    }

    /**
     * Returns null when the key is absent, and also when the stored value is null.
     * getFirstOptional lets callers avoid the null check.
     */
    public <T> T getFirst(String key) {
        for (Map.Entry<String, Object> entry : parsedArgs.entrySet()) {
            try {
                if (entry.getKey().equals(key)) {
                    return (T) entry.getValue();
                }
            } catch (ClassCastException e) {
                continue;
            }
        }
        return null;
    }

    public void putArg(String key, Object value) {
        parsedArgs.put(key, value);
    }

    /**
     * Uses containsKey, so a key stored with a null value still counts as present.
     */
    public boolean hasAny(String key) {
        return parsedArgs.containsKey(key);
    }
}
