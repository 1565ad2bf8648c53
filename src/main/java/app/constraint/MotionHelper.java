/*
 * Stores a progress value and two boolean options read from XML attributes, and rebuilds
 * referencedViews from the parent layout on each progress change. g reads the attributes during
 * inflation, and setProgress needs the helper attached to a parent.
 */
package app.constraint;

import app.constraint.style.ConstraintStyleable;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.c_2;

public final class MotionHelper extends c_2 implements MotionHost.MotionListener {
    /**
     * Both flags keep their current value as the default when the matching attribute is absent.
     */
    public boolean flagOne, flagZero;
    public float progress;
    public View[] referencedViews;

    protected MotionHelper() {
        super(null);
    }

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        int i;

        // When n is positive the parent is cast to ConstraintLayout, so n > 0 requires that parent
        // type; otherwise any ViewGroup parent works.
        if (this.n > 0) {
            ConstraintLayout constraintLayout = (ConstraintLayout) getParent();

            // The array s is reused when its length already equals n and reallocated otherwise, so
            // repeated calls with an unchanged n do not allocate.
            if (this.s == null || this.s.length != this.n)
                this.s = new View[this.n];

            for (i = 0; i < this.n; ++i)
                this.s[i] = constraintLayout.m.get(m[i]);

            // referencedViews points at the same array as s, so a later call overwrites the
            // contents earlier readers hold.
            this.referencedViews = this.s;

            for (View referencedView : referencedViews) {
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) getParent();
            int childCount = viewGroup.getChildCount();

            for (i = 0; i < childCount; ++i) {
                if (viewGroup.getChildAt(i) instanceof MotionHelper) {
                }
            }
        }
    }

    @Override
    public final void g(AttributeSet attrs) {
        super.g(attrs);

        // A null attribute set leaves both flags unchanged; super.g still runs first.
        if (attrs != null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, ConstraintStyleable.motionHelperAttrs);
            int indexCount = obtainStyledAttributes.getIndexCount();

            for (int i = 0; i < indexCount; ++i) {
                int index = obtainStyledAttributes.getIndex(i);

                if (index == 1) {
                    this.flagOne = obtainStyledAttributes.getBoolean(index, this.flagOne);
                } else if (index == 0)
                    this.flagZero = obtainStyledAttributes.getBoolean(index, this.flagZero);
            }

            // The TypedArray must be recycled once every index has been read.
            obtainStyledAttributes.recycle();
        }
    }
}
