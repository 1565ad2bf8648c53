/*
 * Immutable holder for one message string, set once at construction.
 */
package app.form;

import androidx.annotation.RecentlyNonNull;

public final class FormResult {
    public FormResult(@RecentlyNonNull String str) {
        this.message = str;
    }

    public final String message;
}
