package be.telmemex.core.commands.exception;

import be.telmemex.core.utils.Optional;

/**
 * Thrown when the argument can not be parsed
 */
public class ArgumentParseException extends Exception {
    private Optional<String> errorMessage;
    private Optional<String[]> usedArgs;
    /**
     * One shared instance, used when no token is left to parse; compare by reference if needed.
     */
    public static final ArgumentParseException MISSING = new ArgumentParseException("Missing");

    /**
     * Creates a ArgumentParseException with the given error message
     *
     * @param errorMessage Message that will be displayed to user
     */
    public ArgumentParseException(String errorMessage) {
        this.errorMessage = new Optional<>(errorMessage);
        this.usedArgs = Optional.empty();
    }

    /**
     * Creates a ArgumentParseException with the given args
     *
     * @param usedArgs The arguments that were used while throwing this exception
     */
    public ArgumentParseException(String[] usedArgs) {
        this.errorMessage = Optional.empty();
        // No message here, so getErrorMessage is empty and callers must supply their own text.
        this.usedArgs = new Optional<>(usedArgs);
    }

    /**
     * Creates a ArgumentParseException with the given params
     *
     * @param errorMessage Message that will be displayed to user
     * @param usedArgs     The arguments that were used while throwing this exception
     */
    public ArgumentParseException(String errorMessage, String... usedArgs) {
        this.errorMessage = new Optional<>(errorMessage);
        // With no varargs given, usedArgs holds an empty array, not an empty Optional.
        this.usedArgs = new Optional<>(usedArgs);
    }

    /**
     * The error message
     *
     * @return An error message that will be displayed to the user when this exception is thrown
     */
    public Optional<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * Gets the arguments that were used
     *
     * @return The arguments use while throwing this exception
     */
    public Optional<String[]> getUsedArgs() {
        return usedArgs;
    }
}
