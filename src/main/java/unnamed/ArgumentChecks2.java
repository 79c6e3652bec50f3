package unnamed;

public final class ArgumentChecks2 {

    /**
     * Throws an {@link IllegalArgumentException} constructed by concatenating the provided
     * message with the string representation of the offending argument.
     *
     * @param message Base message prefix describing the argument constraint.
     * @param argument The argument that triggered the failure.
     */
    public static void throwIllegalArgument(String message, Object argument) {
        // The message and the argument are joined with no separator, so the prefix must end with
        // its own delimiter. A null argument prints as "null".
        throw new IllegalArgumentException(new StringBuilder(message).append(argument).toString());
    }

}
