package asyncinternal;

import async.ExceptionHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for kotlinx.coroutines' list of installed global exception handlers (loaded by a
 * ServiceLoader there); here handlers are added in code and none is installed by default.
 */
public final class ExceptionHandlers {
    public static final List<ExceptionHandler> handlers = new CopyOnWriteArrayList<>();

    private ExceptionHandlers() {
    }
}
