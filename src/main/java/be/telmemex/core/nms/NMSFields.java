package be.telmemex.core.nms;

import be.telmemex.core.utils.Optional;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Internal NMS field handling class
 */
public class NMSFields {

    /**
     * Lookups scan the whole list and match on key plus class, so one key can hold a separate
     * field for each class.
     */
    private List<Entry> entries = new ArrayList<>();

    /**
     * Returns an optional with the field with the given key stored in it.
     * If the field is not yet stored, it first tries to find it.
     *
     * @param key Storage key
     * @param foundIn The class from where to get the field from
     * @param possibleNames All possible names of the field
     * @return Optional with the found field
     */
    public Optional<Field> add(String key, Class foundIn, String... possibleNames) {
        // Already stored for this key and class, so the names given now are ignored.
        if (this.contains(key, foundIn)) {
            return getField(key, foundIn);
        }

        try {
            Optional<Field> field = this.getField(foundIn, possibleNames);

            if (!field.isPresent()) {
                return Optional.empty();
            }

            // Made accessible once here so that later get and set calls can read and write private
            // fields.
            if (!field.get().isAccessible()) {
                field.get().setAccessible(true);
            }

            Entry entry = new Entry(key, foundIn, field.get());
            this.entries.add(entry);

            return field;
        } catch (NoSuchFieldException ex) {
            return Optional.empty();
        }
    }

    /**
     * Optional class version of the add method
     * @see #add(String, Class, String...) Original method
     */
    public Optional<Field> add(String key, Optional<Class> foundIn, String... possibleNames) {
        if (foundIn.isPresent()) {
            return this.add(key, foundIn.get(), possibleNames);
        }
        return Optional.empty();
    }

    /**
     * Get a Field with the given key from the given class
     *
     * @param key Storage key
     * @param foundIn The class from where to get the stored field
     * @return The found stored field
     */
    public Optional<Field> getField(String key, Class foundIn) {
        for (Entry entry : entries) {
            if (entry.getKey().equals(key) && entry.getFoundIn().equals(foundIn)) {
                return new Optional(entry.getField());
            }
        }
        return Optional.empty();
    }

    /**
     * Get the stored field with the given key from the given object
     *
     * @param key Storage key
     * @param instance The object from where to get the stored field
     * @param <T> The field type
     * @return An Optional with the found field
     * @throws IllegalAccessException Exception of retrieving the object field
     */
    public <T> Optional<T> get(String key, Object instance) throws IllegalAccessException {
        for (Entry entry : this.entries) {
            // isInstance lets a field stored for a superclass serve subclass instances. The first
            // matching entry in insertion order is used.
            if (entry.getKey().equals(key) && entry.getFoundIn().isInstance(instance)) {
                try {
                    return new Optional<>    ((T) entry.getField().get(instance));
                } catch (ClassCastException ex) {

                }
            }
        }
        return Optional.empty();
    }

    /**
     * Sets the value of the stored field belonging to the given key
     * and given instance of the object to the given value
     *
     * @param key Storage key
     * @param instance Instance of the object
     * @param value New field value
     * @throws IllegalAccessException Exception if a new value can't be set
     */
    public void set(String key, Object instance, Object value) throws IllegalAccessException {
        // With no matching entry the call does nothing and reports nothing.
        for (Entry entry : this.entries) {
            if (entry.getKey().equals(key) && entry.getFoundIn().isInstance(instance)) {
                entry.getField().set(instance, value);
                return;
            }
        }
    }

    /**
     * Check whether a field with the given key is stored from the given class
     *
     * @param key Storage key
     * @param foundIn The class from where to get the stored field
     * @return True if the field is stored, otherwise False
     */
    public boolean contains(String key, Class foundIn) {
        for (Entry entry : entries) {
            if (entry.getKey().equals(key) && entry.getFoundIn().equals(foundIn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the field from the given class from all possible field paths
     *
     * @param foundIn The class from where to get the field
     * @param possibleNames All the possible field paths
     * @return Optional with the found field
     * @throws NoSuchFieldException Exception when the field path can't be found
     */
    protected Optional<Field> getField(Class foundIn, String... possibleNames) throws NoSuchFieldException {
        // getDeclaredField sees only fields declared on foundIn itself, not inherited ones. Names
        // are tried in order.
        for (String name : possibleNames) {
            try {
                return new Optional<>(foundIn.getDeclaredField(name));
            } catch (NoSuchFieldException ex) {
                // Try the next possible name
            }
        }
        return Optional.empty();
    }

    /**
     * Returns the first listed name whose declared type equals type exactly, so a subtype does not
     * match. Throws the last lookup failure, or a new exception when every name existed with
     * another type or no names were given.
     */
    protected Field getField(Class foundIn, Class type, String... possibleNames) throws NoSuchFieldException {
        NoSuchFieldException exception = null;

        for (String name : possibleNames) {
            try {
                Field f = foundIn.getDeclaredField(name);

                if (!f.getType().equals(type)) {
                    continue;
                }

                return f;

            } catch (NoSuchFieldException ex) {
                exception = ex;

            }
        }

        if (exception == null) {
            exception = new NoSuchFieldException("No field of type " + type + " found");
        }
        throw exception;
    }

    /**
     * Immutable record of one stored field and the class it was looked up in.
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
