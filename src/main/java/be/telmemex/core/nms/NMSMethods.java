package be.telmemex.core.nms;

import be.telmemex.core.utils.Optional;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Internal NMS method handling class
 */
public class NMSMethods {

    /**
     * Matched by key plus class, so one key can hold a separate method for each class.
     */
    private List<Entry> entries;

    public NMSMethods() {
        this.entries = new ArrayList<>();
    }

    /**
     * Returns an optional with the method with the given key stored in it.
     * If the method if not yet stored, it first tries to find it.
     *
     * @param key The storage key
     * @param clazz The class from where to get the stored method
     * @param args The arguments of the method
     * @param possibleNames All possible names of the method
     * @return Optional with the found method
     */
    public Optional<Method> add(String key, Class clazz, Class[] args, String... possibleNames) {
        // A key already stored for this class returns the stored method, and the args and names
        // given now are ignored.
        if (this.contains(key, clazz)) {
            return getStoredMethod(key, clazz);
        }

        try {
            Optional<Method> method = this.getMethod(clazz, args, possibleNames);

            if (!method.isPresent()) {
                return Optional.empty();
            }

            if (!method.get().isAccessible()) {
                method.get().setAccessible(true);
            }

            Entry entry = new Entry(key, clazz, method.get());
            this.entries.add(entry);

            return method;
        } catch (NoSuchMethodException ex) {
            return Optional.empty();
        }
    }

    /**
     * Optional class version of the add method
     * @see #add(String, Class, Class[], String...) Original method
     */
    public Optional<Method> add(String key, Optional<Class> clazz, Class[] args, String... possibleNames) {
        if (clazz.isPresent()) {
            return this.add(key, clazz.get(), args, possibleNames);
        }
        return Optional.empty();
    }

    /**
     * Get an Optional with the stored Method with the given key of the given class
     *
     * @param key The storage key
     * @param clazz The class from where to search for the stored method
     * @return An Optional with the found stored method
     */
    public Optional<Method> getStoredMethod(String key, Class clazz) {
        for (Entry entry : entries) {
            if (entry.getKey().equals(key) && entry.getFoundIn().equals(clazz)) {
                return new Optional(entry.getMethod());
            }
        }
        return Optional.empty();
    }

    /**
     * Invokes the method with the given key of the given object
     *
     * @param key Storage key
     * @param instance The object from where to invoke the method
     * @param args The arguments of the stored method
     * @param <T> The expected return type of the method
     * @return An Optional with the retrieved or set value
     * @throws IllegalAccessException Exception of accessing the method
     * @throws InvocationTargetException Exception of invoking the method with the given arguments
     */
    public <T> Optional<T> invoke(String key, Class instance, Object... args) throws IllegalAccessException, InvocationTargetException {
        for (Entry entry : this.entries) {
            // A Class argument selects this overload at compile time, so a Class object never
            // reaches the Object version below. Matches when the stored class is the given class
            // or a supertype of it.
            if (entry.getKey().equals(key) && entry.getFoundIn().isAssignableFrom(instance)) {
                try {
                    return new Optional<>((T) entry.getMethod().invoke(instance, args));
                } catch (ClassCastException ex) {

                }
            }
        }
        return Optional.empty();
    }

    /**
     * Invokes the method with the given key of the given object
     *
     * @param key Storage key
     * @param instance The object from where to invoke the method
     * @param args The arguments of the stored method
     * @param <T> The expected return type of the method
     * @return An Optional with the retrieved or set value
     * @throws IllegalAccessException Exception of accessing the method
     * @throws InvocationTargetException Exception of invoking the method with the given arguments
     */
    public <T> Optional<T> invoke(String key, Object instance, Object... args) throws IllegalAccessException, InvocationTargetException {
        for (Entry entry : this.entries) {
            // isInstance lets a method stored for a superclass serve subclass instances. The first
            // match in insertion order is invoked. Exceptions thrown by the method itself arrive
            // wrapped in InvocationTargetException.
            if (entry.getKey().equals(key) && entry.getFoundIn().isInstance(instance)) {
                try {
                    return new Optional<>((T) entry.getMethod().invoke(instance, args));
                } catch (ClassCastException ex) {

                }
            }
        }
        return Optional.empty();
    }

    /**
     * Get the method from the given class with the given name and arguments from all possible method paths
     *
     * @param clazz The class from where the method can be found
     * @param args The arguments of the method
     * @param possibleNames All possible names of the method
     * @return Optional with the found method
     * @throws NoSuchMethodException Exception if the method can't be found
     */
    protected Optional<Method> getMethod(Class clazz, Class<?>[] args, String... possibleNames) throws NoSuchMethodException {
        // getDeclaredMethod needs the exact parameter types and sees only methods declared on
        // clazz, not inherited ones. Names are tried in order.
        for (String name : possibleNames) {
            try {
                Method m = clazz.getDeclaredMethod(name, args);

                if (!m.isAccessible()) {
                    m.setAccessible(true);
                }

                return new Optional<>(m);
            } catch (NoSuchMethodException ex) {
                // Try the next possible name
            }
        }
        return Optional.empty();
    }

    /**
     * Picks a method by its position among public methods of the same name, counting from 0. With
     * index 1 and two overloads, the second one getMethods lists is taken. getMethods includes
     * inherited public methods and returns them in no particular order, so an index may pick
     * different methods on different JVMs.
     */
    protected Optional<Method> getMethod(Class clazz, int index, String... possibleNames) throws NoSuchMethodException {
        for (String name : possibleNames) {
            // The counter restarts for each name, so the index only counts overloads of one name.
            int i = 0;
            for (Method m : clazz.getMethods()) {
                if (!m.getName().equals(name)) {
                    continue;
                }

                if (i == index) {
                    if (!m.isAccessible()) {
                        m.setAccessible(true);
                    }

                    return new Optional<>(m);
                }

                i++;
            }
        }
        return Optional.empty();
    }

    /**
     * Check whether a method with the given key is stored from the given class
     *
     * @param key Storage key
     * @param clazz The class from where to get the stored method
     * @return True if the method is stored, otherwise False
     */
    public boolean contains(String key, Class clazz) {
        // Uses exact class equality, unlike the isInstance match in invoke.
        for (Entry entry : entries) {
            if (entry.getKey().equals(key) && entry.getFoundIn().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Immutable record of one stored method and the class it was looked up in.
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
