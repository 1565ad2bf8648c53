package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play Core's Task (Play Core is not served by Maven Central). Only failed tasks are
 * made here: a failure listener added later is called with the exception, on the main thread
 * unless an executor is given; success listeners are never called.
 */
public class Task<T> {
    private final Exception exception;

    private Task(Exception exception) {
        this.exception = exception;
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(exception);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        executor.execute(() -> listener.onFailure(exception));
        return this;
    }
}
