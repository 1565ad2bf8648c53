package app.activity;

import h0.J_2;
import h0.y_2;

import java.io.IOException;

import o0.V_2;

public final class TypedDispatcher implements g3.f_2, k0.k_2.a_2 {
    public final int kind;
    public final Object target;

    public TypedDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void b(Object listener) {
        // Kind 1 and 2 dispatch to a y_2 listener; kind 0 and 3 fall through to default.
        switch (kind) {
        case 1:
            ((y_2) listener).j(((V_2) target).o);
            return;
        case 2:
            ((y_2) listener).b((J_2) target);
            return;
        default:
            ((p0.b_2) listener).g((v0.r_2) target);
            return;
        }
    }

    @Override
    public void i(Object value) {
        Integer integer = (Integer) value;
        SplitInstallActivity.Companion companion = SplitInstallActivity.companion;
        SplitInstallActivity activity = (SplitInstallActivity) target;
        activity.getClass();
        activity.sessionId = integer;
    }

    public TypedDispatcher(p0.b_2.a_2 mediaClockSynchronizer, v0.o_2 renderer, v0.r_2 surface, IOException value, boolean timeline) {
        // Only the surface is kept; every other argument is ignored.
        kind = 3;
        target = surface;
    }
}
