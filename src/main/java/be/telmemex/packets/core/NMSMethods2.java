package be.telmemex.packets.core;

import be.telmemex.core.utils.Optional;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Allows access of methods of annotated classes in {@link NMSClasses}
 * <p>
 * This does not use hard coded Method names from {@link NMSFields} or {@link NMSMethods} but works using generic
 * method names.
 */
@SuppressWarnings("all")
public class NMSMethods2 {

    private List<Entry> entries = new ArrayList<>();


    /**
     * Retrieves the {@link Method} if found and stores it with the supplied {@code key}.
     *
     * @param key            the name of the function or reference key to associate this {@code Method} with.
     * @param clazz          the {@link Class} to use to retrieve the {@code Method}.
     * @param args           the arguments of the {@code Method} or null if it takes none.
     * @param possibleNames  the possible names of the {@code Method}.
     */
    public Optional<Method> add(String key, Class clazz, Class[] args, String... possibleNames) {
        // A key may be stored once per class; a repeat add returns empty and keeps the earlier
        // method.
        if (contains(key, clazz)) {
            return Optional.empty();
        }
        try {
            Optional<Method> method = getMethod(clazz, args, possibleNames);
            if (!method.isPresent()) {
                return Optional.empty();
            }

            if (!method.get().isAccessible()) {
                method.get().setAccessible(true);
            }

            // Entries are only appended, never removed, so lookups are linear in the number of
            // adds.
            Entry entry = new Entry(key, clazz, method.get());
            this.entries.add(entry);
            return method;
        } catch (NoSuchMethodException e) {
            return Optional.empty();
        }
    }

    /**
     * Retrieves the {@link Method} associated with this {@code key} and the supplied {@code Class}
     *
     * @param key   the name of the function or method reference key.
     * @param clazz the {@code Class} for which {@code key} was associated with.
     * @return the containing {@code Method} object or an empty {@code Optional} if not found.
     */
    public Optional<Method> getStoredMethod(String key, Class clazz) {
        // Requires the exact class it was added with; a subclass does not match here.
        for (Entry entry : this.entries) {
            if (entry.getKey().equals(key) && entry.getFoundIn().equals (clazz)) {
                return new Optional<>(entry.getMethod());
            }
        }
        return Optional.empty();
    }

    /**
     * This is a very unsafe method! Use with great care or not at all!
     * <p>
     * Attempts to invoke an associated and found {@link Method} with the given {@link Class} as if it was a <b>static</b>
     * {@code Method}.
     *
     * @param instance the {@code Class} to get the associated {@code Method} for.
     * @param args     the arguments to supply to the {@code Method}.
     * @return the {@code Object} returned, or an empty {@code Optional} if no {@code Method} was found.
     * @throws InvocationTargetException from {@link Method#invoke(Object, Object...)}
     * @throws IllegalAccessException    from {@link Method#invoke(Object, Object...)}
     */
    public <T> Optional<T> invoke(String key, Class instance, Object... args) throws IllegalAccessException, InvocationTargetException {
        for (Entry entry : entries) {
            // The stored class must be the given class or one of its supertypes.
            if (entry.getKey().equals(key) && entry.getFoundIn().isAssignableFrom(instance)) {
                try {
                    // The cast to T is unchecked and erased, so this catch never sees a mismatch;
                    // a wrong T fails later at the caller's assignment.
                    return new Optional<>((T) entry.getMethod().invoke(instance, args));
                } catch (ClassCastException ignored) {}
            }
        }

        return Optional.empty();
    }

    /**
     * Attempts to invoke an associated and found {@link Method} with the given {@link Object}.
     *
     * @param instance the {@code Object} to get the associated {@code Method} for.
     * @param args     the arguments to supply to the {@code Method}.
     * @return the {@code Object} returned, or an empty {@code Optional} if no {@code Method} was found.
     * @throws InvocationTargetException from {@link Method#invoke(Object, Object...)}
     * @throws IllegalAccessException    from {@link Method#invoke(Object, Object...)}
     */
    public <T> Optional<T> invoke(String key, Object instance, Object... args) throws IllegalAccessException, InvocationTargetException {
        // Returns the first entry with this key whose class accepts the instance, so with several
        // matching classes the earliest add wins.
        for (Entry entry : entries) {
            if (entry.getKey().equals(key) && entry.getFoundIn().isInstance(instance)) {
                try {
                    return new Optional<>((T) entry.getMethod().invoke(instance, args));
                } catch (ClassCastException ignored) {
                    continue;
                }
            }
        }

        return Optional.empty();
    }

    /**
     * Unlike NMSMethods, a miss on every name yields empty instead of throwing, even though
     * NoSuchMethodException is declared.
     */
    protected Optional<Method> getMethod(Class clazz, Class<?>[] args, String... possibleNames) throws NoSuchMethodException {
        for (String name : possibleNames) {
            try {
                Method m = clazz.getDeclaredMethod(name, args);
                if (!m.isAccessible()) {
                    m.setAccessible(true);
                }

                return new Optional<>(m);
            } catch (NoSuchMethodException ignored) {}
        }

        return Optional.empty();
    }

    /**
     * The index counts same-named public methods in getMethods order, inherited ones included.
     */
    protected Optional<Method> getMethod(Class clazz, int index, String... possibleNames) throws NoSuchMethodException {
        for (String name : possibleNames) {
            int i = 0;
            for (Method m : clazz.getMethods()) {
                if (m.getName().equals(name)) {

                    if (i == index) {
                        if (!m.isAccessible()) {
                            m.setAccessible(true);
                        }
                        return new Optional<>(m);
                    }

                    i++;
                }
            }

        }

        return Optional.empty();
    }

    public boolean contains(String key, Class clazz) {
        for (Entry entry : this.entries) {
            if (entry.getKey().equals(key) && entry.getFoundIn().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An inner, non-static class, so each Entry holds a reference to its NMSMethods2.
     */
    public class Entry {
        private final String key;
        private final Class foundIn;
        private final Method method;


        public Entry(String key, Class foundIn, Method method) {
            this.key = key;
            this.foundIn = foundIn;
            this.method = method;
        }

        public String getKey() {
            return key;
        }

        public Class getFoundIn() {
            return foundIn;
        }

        public Method getMethod() {
            return method;
        }
    }
}
