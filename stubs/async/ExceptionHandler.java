package async;

/**
 * Stand-in for kotlinx.coroutines' CoroutineExceptionHandler (kotlinx-coroutines is not on the
 * class path) as CommonUtils.handleCoroutineException calls it.
 */
public interface ExceptionHandler {
    void handleException(Throwable exception);
}
