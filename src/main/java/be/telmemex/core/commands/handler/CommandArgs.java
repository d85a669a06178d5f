package be.telmemex.core.commands.handler;

import be.telmemex.core.utils.Optional;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the arguments that were supplied by the user and tracks the current position
 */
public class CommandArgs {

    /**
     * Rebuilt by joining the tokens with single spaces, so repeated spaces in the input are not
     * kept.
     */
    private final String rawInput;

    private List<String> stringArgs = new LinkedList<>();

    /**
     * Points at the last consumed token; -1 means none yet, so the first next() reads index 0.
     */
    private int index = -1;

    /**
     * Creates a CommandArgs object with the supplied args
     *
     * @param arguments A string containing the arguments, separated by space
     */
    public CommandArgs(String arguments) {
        // Splitting on single spaces keeps empty tokens, e.g. "a  b" gives "a", "", "b"; an empty
        // string gives one empty token.
        this(arguments.split(" "));
    }

    /**
     * Creates a CommandArgs object with the supplied args
     *
     * @param arguments An array of strings
     */
    public CommandArgs(String... arguments) {
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < arguments.length; i++) {
            stringArgs.add(arguments[i]);
            raw.append(arguments[i]);
            if (i < arguments.length - 1) {
                raw.append(" ");
            }
        }
        rawInput = raw.toString();
    }

    /**
     * Creates a CommandArgs object with the supplied args
     *
     * @param arguments An iterable or strings
     */
    public CommandArgs(Iterable<String> arguments) {
        Iterator<String> iterator = arguments.iterator();
        StringBuilder raw = new StringBuilder();
        while (iterator.hasNext()) {
            String s = iterator.next();
            stringArgs.add(s);
            raw.append(s);
            if (iterator.hasNext()) {
                raw.append(" ");
            }
        }
        rawInput = raw.toString();
    }

    /**
     * Gets the raw user input
     *
     * @return String containing the user input
     */
    public String getRawInput() {
        return rawInput;
    }

    /**
     * Gets the args the user supplied
     *
     * @return List containing strings of the entered arguments
     */
    public List<String> getArgs() {
        return stringArgs;
    }

    /**
     * Check if there is another argument
     *
     * @return TRUE when there is another argument available
     */
    public boolean hasNext() {
        // True while an unconsumed token remains; never changes the position.
        return index + 1 < stringArgs.size();
    }

    /**
     * Gets the next argument in the list, without modifying the list
     *
     * @return Optional containing the next argument, Optional.empty if there aren't any more arguments
     */
    public Optional<String> peek() {
        return peek(1);
    }

    /**
     * Gets the nth next argument in the list, without modifying the list
     *
     * @return Optional containing the nth next argument, Optional.empty if there aren't any more arguments
     */
    public Optional<String> peek(int i) {
        // peek(1) is the next token, peek(2) the one after; peek(0) gives the current one, or
        // fails with index -1 before any next().
        if (index + i < stringArgs.size()) {
            return new Optional<String>(stringArgs.get(i + index));
        } else {
            return Optional.empty();
        }
    }

    /**
     * Get the next argument
     *
     * @return Optional containing the next argument, Optional.empty if there aren't any more arguments
     */
    public Optional<String> next() {
        if (!hasNext()) {
            return Optional.empty();
        } else {
            // Advances the cursor before reading, so each call consumes exactly one token.
            return new Optional<>(stringArgs.get(++index));
        }
    }

}
