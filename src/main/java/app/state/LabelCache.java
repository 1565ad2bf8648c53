/*
 * Maps long keys to strings beside a weak context reference; disposing clears the map but leaves
 * the reference alone.
 */
package app.state;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.render.Disposable;

public final class LabelCache implements Disposable
{
    public WeakReference<Context> contextRef;
    public Map<Long, String> cache;

    @Override
    public final void dispose()
    {
        cache.clear();
    }
}
