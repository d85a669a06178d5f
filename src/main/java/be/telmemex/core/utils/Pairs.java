package be.telmemex.core.utils;

/**
 * Two values kept together, such as an error message and the input it concerns.
 */
public class Pairs<K, V> {

    private final K key;
    private final V value;

    /**
     * Both references are fixed once built, and there are no setters.
     */
    public Pairs(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return this.key;
    }

    public V getValue() {
        return this.value;
    }
}
