/*
 * Receives a resolved package. If any installed split module name passes NebulaSuffixPredicate, it
 * calls refreshModules on the owning SplitInstallActivity. The resolved value is only cast and
 * null-checked through getClass().
 */
package app.activity;

import app.resolve.ResolvedPackage;

import java.util.function.Consumer;

public final class ItemMatchConsumer implements Consumer {
    public final SplitInstallActivity owner;

    public ItemMatchConsumer(SplitInstallActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object result) {
        ResolvedPackage resolveResult = (ResolvedPackage) result;
        SplitInstallActivity activity = owner;

        resolveResult.getClass();

        // refresh when an installed module matches
        if (activity.splitInstallManager.getInstalledModules().stream().anyMatch(new NebulaSuffixPredicate())) {
            activity.refreshModules();
        }
    }
}
