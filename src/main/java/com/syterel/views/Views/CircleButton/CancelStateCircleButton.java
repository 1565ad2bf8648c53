package com.syterel.views.Views.CircleButton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round button that shows a cancel state (dimmed) while the popup it opened is shown, and its
 * normal look again when the popup closes without a pick.
 */
public class CancelStateCircleButton extends CircleButton {

    /** Alpha of the button while its popup is shown. */
    public static final float MUTED_ALPHA = 0.4f;

    public final MutateController mutateController = new MutateController();

    public CancelStateCircleButton(Context context) {
        super(context);
    }

    public CancelStateCircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutateController getMutateController() {
        return mutateController;
    }

    /** Fades the button between its normal look and its cancel state. */
    public final class MutateController {
        /** Into the cancel state. */
        public void fadeIn() {
            animate().alpha(MUTED_ALPHA).setDuration(200).start();
        }

        /** Back to the normal look. */
        public void fadeOut() {
            animate().alpha(1f).setDuration(200).start();
        }
    }
}
