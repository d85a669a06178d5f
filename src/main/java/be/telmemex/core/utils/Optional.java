package be.telmemex.core.utils;

/**
 * A value that may be absent; a null value makes an empty Optional.
 */
public class Optional<T> {

    /**
     * One shared empty instance. empty() casts it to any type, which holds because it carries no
     * value.
     */
    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    /**
     * A null here also gives an empty Optional, but a new one rather than EMPTY.
     */
    public Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public boolean isPresent() {
        return this.value != null;
    }

    /**
     * Returns null when empty.
     */
    public T get() {
        return this.value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
