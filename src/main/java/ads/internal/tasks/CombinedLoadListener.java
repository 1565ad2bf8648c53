/*
 * Joins a separate success listener and failure listener into one object that implements both
 * interfaces. Each callback is forwarded unchanged to the matching listener it was built with.
 */
package ads.internal.tasks;

import app.form.FormCallbacks;
import app.form.FormLoader;
import app.form.FormResult;

/**
 * Neither listener is checked for null, so a null one fails only when its callback fires.
 */
public final class CombinedLoadListener implements FormLoader.SuccessListener, FormLoader.FailureListener {
    public final FormLoader.SuccessListener loadListener;
    public final FormLoader.FailureListener errorListener;

    public CombinedLoadListener(FormLoader.SuccessListener loadListener, FormLoader.FailureListener errorListener) {
        this.loadListener = loadListener;
        this.errorListener = errorListener;
    }

    @Override
    public final void onSuccess(FormCallbacks callbacks) {
        this.loadListener.onSuccess(callbacks);
    }

    @Override
    public final void onFailure(FormResult result) {
        this.errorListener.onFailure(result);
    }
}
