/*
 * Kind 0 turns the import loading indicator off through ImportUtils. Every other kind, for example
 * 1 or -5, calls onChanged on each PackageResolver listener held in lock.holder.
 */
package app.utils;

import app.resolve.PackageResolver;

import java.util.ArrayList;

// hides the loading state or notifies the resolver's listeners, depending on the kind
public final class DispatchTask implements Runnable {
    public final int kind;

    public DispatchTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            ImportUtils.setLoadingState(false);
            return;
        default:
            ArrayList providers = (ArrayList) PackageResolver.lock.holder;
            // When the holder is null, the loop is skipped.
            if (providers != null) {
                for (PackageResolver.ProvidersListener listener : (ArrayList<PackageResolver.ProvidersListener>) providers) {
                    listener.onChanged();
                }
            }
            return;
        }
    }
}
