package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core's task success listener (Play Core is not served by Maven Central).
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
