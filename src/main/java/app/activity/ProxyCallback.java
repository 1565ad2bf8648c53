package app.activity;

import h0.y_2;

import o0.B_2;

public final class ProxyCallback implements i2.b_2.a_2, k0.k_2.b_2 {
    public final Object target;

    public ProxyCallback(Object target) {
        this.target = target;
    }

    @Override
    public final Object a() {
        // Used through the i2 interface, target must be an h2.c_2.
        return ((h2.c_2) target).a();
    }

    @Override
    public final void c(Object player, h0.l_2 trackGroups) {
        y_2 exoPlayer = (y_2) player;

        ((B_2) target).getClass();

        exoPlayer.getClass();
    }
}
