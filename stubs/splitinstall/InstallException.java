package splitinstall;

/**
 * Stand-in for the Play Core SplitCompat install failure (not served by Maven Central): an
 * unchecked exception with a message and a cause.
 */
public class InstallException extends RuntimeException {
    public InstallException(String message, Throwable cause) {
        super(message, cause);
    }
}
