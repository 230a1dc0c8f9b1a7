package util;

/**
 * Text checks for codes and input fields.
 */
public final class InputValidator {

    /**
     * True for null or empty text.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * True for null, empty or blank text.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * True for a usable code: not blank.
     */
    public static boolean isValid(String value) {
        return !isBlank(value);
    }
}
