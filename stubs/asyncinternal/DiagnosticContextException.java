package asyncinternal;

import kotlin.coroutines.CoroutineContext;

/**
 * Stand-in for kotlinx.coroutines' DiagnosticCoroutineContextException: carries the coroutine
 * context as its message and records no stack trace.
 */
public final class DiagnosticContextException extends RuntimeException {
    private final transient CoroutineContext context;

    public DiagnosticContextException(CoroutineContext context) {
        super(String.valueOf(context));
        this.context = context;
    }

    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
