/*
 * Success listener that stores its Integer result as the target activity's sessionId.
 * ResultListener compares incoming state updates against that field.
 */
package app.activity;

import com.google.android.play.core.tasks.OnSuccessListener;

public final class TypedDispatcher implements OnSuccessListener {
    public final int kind;
    public final Object target;

    public TypedDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(Object value) {
        Integer integer = (Integer) value;
        SplitInstallActivity activity = (SplitInstallActivity) target;
        activity.getClass();
        activity.sessionId = integer;
    }
}
