package app.result;

/**
 * Stand-in for Kotlin's Result as AppHelper uses it: a value, or a Failure holding an exception.
 */
public final class Outcome {
    private Outcome() {
    }

    /** The failed outcome. */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }
}
