package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core's task failure listener (Play Core is not served by Maven Central).
 */
public interface OnFailureListener {
    void onFailure(Exception exception);
}
