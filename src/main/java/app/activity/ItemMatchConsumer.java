package app.activity;

import app.resolve.ResolvedPackage;

import j$.util.Collection$_EL;
import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class ItemMatchConsumer implements Consumer {
    public final SplitInstallActivity owner;

    public ItemMatchConsumer(SplitInstallActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object result) {
        ResolvedPackage resolveResult = (ResolvedPackage) result;
        SplitInstallActivity.Companion companion = SplitInstallActivity.companion;
        SplitInstallActivity activity = owner;

        // The result is only null-checked; the decision rests on the manager's list.
        resolveResult.getClass();

        // refresh when an installed module matches
        if (Collection$_EL.stream(activity.splitInstallManager.c()).anyMatch(new NebulaSuffixPredicate())) {
            activity.refreshModules();
        }
    }

    @Override
    public final Consumer andThen(Consumer after) {
        return Consumer$_CC.$default$andThen(this, after);
    }
}
