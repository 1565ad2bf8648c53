package parsing;

import java.io.IOException;

/**
 * Stand-in for media3's ParserException as AppUtils.requireOrThrow raises it: malformed input.
 */
public class ValidationException extends IOException {
    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ValidationException create(Throwable cause, String message) {
        return new ValidationException(message, cause);
    }
}
