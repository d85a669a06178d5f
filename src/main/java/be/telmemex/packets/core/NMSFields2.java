/*
 * Keeps a registry of reflected fields, each stored under a string key together with the class it
 * was looked up in. Fields are registered once through add, made accessible at that point, and
 * then read or written on any object that is an instance of the registered class; the first
 * matching entry in registration order wins.
 */
package be.telmemex.packets.core;

import be.telmemex.core.utils.Optional;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NMSFields2 {

    private List<Entry> entries = new ArrayList<>();

    /**
     * A key and class pair already registered yields an empty Optional rather than the stored
     * field, so empty means either already present or not found; getField(key, foundIn) reads the
     * stored one.
     */
    public Optional<Field> add(String key, Class foundIn, String... possibleNames) {
        if (contains(key, foundIn))
            return Optional.empty();

        try {
            Optional<Field> field = getField(foundIn, possibleNames);
            if (!field.isPresent())
                return Optional.empty();

            // Done once here so that get and set can use the field directly.
            if (!field.get().isAccessible())
                field.get().setAccessible(true);

            Entry entry = new Entry(key, foundIn, field.get());
            entries.add(entry);
            return field;
        } catch (NoSuchFieldException e) {
            return Optional.empty();
        }
    }

    public Optional<Field> getField(String key, Class foundIn) {
        for (Entry entry : entries) {
            if (entry.getKey().equals(key) && entry.getFoundIn().equals(foundIn))
                return new Optional<>(entry.getField());

        }
        return Optional.empty();
    }

    /**
     * Matches by isInstance, so objects of subclasses of the registered class are found too.
     */
    public <T> Optional<T> get(String key, Object instance) throws IllegalAccessException {
        for (Entry entry : entries) {
            if (entry.getKey().equals(key) && entry.getFoundIn().isInstance(instance))
                try {
                    return new Optional((T) entry.getField().get(instance));
                } catch (ClassCastException ignored) {
                }
        }
        return Optional.empty();
    }

    /**
     * Writes through the first matching entry only and does nothing when no entry matches.
     */
    public void set(String key, Object instance, Object value) throws IllegalAccessException {
        for (Entry entry : entries) {
            if (entry.getKey().equals(key) && entry.getFoundIn().isInstance(instance)) {
                entry.getField().set(instance, value);
                return;
            }
        }
    }

    public boolean contains(String key, Class foundIn) {
        for (Entry entry : entries) {
            if (entry.getKey().equals(key) && entry.getFoundIn().equals(foundIn))
                return true;
        }
        return false;
    }

    /**
     * Only fields declared by foundIn itself are seen; when no name exists the result is empty
     * rather than an exception.
     */
    protected Optional<Field> getField(Class foundIn, String... possibleNames) throws NoSuchFieldException {
        for (String name : possibleNames) {
            try {
                return new Optional<>(foundIn.getDeclaredField(name));
            } catch (NoSuchFieldException ignored) {
            }
        }
        return Optional.empty();
    }

    /**
     * Throws NoSuchFieldException also when every name exists with another type.
     */
    protected Field getField(Class foundIn, Class type, String... possibleNames) throws NoSuchFieldException {
        NoSuchFieldException exception = null;
        for (String name : possibleNames)
            try {
                Field f = foundIn.getDeclaredField(name);

                if (!f.getType().equals(type))
                    continue;

                return f;
            } catch (NoSuchFieldException e) {
                exception = e;
            }
        if (exception == null)
            exception = new NoSuchFieldException("No field of type " + type + " found");
        throw exception;
    }

    /**
     * Immutable record of one registration; key and class together decide duplicates in add and
     * contains.
     */
    public class Entry {
        private final String key;
        private final Class foundIn;
        private final Field field;

        public Entry(String key, Class foundIn, Field field) {
            this.key = key;
            this.foundIn = foundIn;
            this.field = field;
        }

        public String getKey() {
            return key;
        }

        public Class getFoundIn() {
            return foundIn;
        }

        public Field getField() {
            return field;
        }
    }
}
