package async;

/**
 * The outcome of a background task: either a value or the exception that stopped it.
 */
public final class Result<T> {

    public final T value;
    public final Exception error;

    public Result(T value) {
        this.value = value;
        this.error = null;
    }

    public Result(Exception error) {
        this.value = null;
        this.error = error;
    }

    /** Same as {@link #Result(Exception)}; the int only picks this overload. */
    public Result(int unused, Exception error) {
        this(error);
    }
}
