/*
 * Runs one of several deferred actions chosen by an integer kind. Each action works on a single
 * target object that the constructor stores untyped. The run method casts the target to the type
 * its kind expects, so a kind and target that don't match fail with a ClassCastException only when
 * the task runs. The two typed constructors fix kind 1 and kind 10. The general constructor
 * accepts any kind, and values outside 0 to 10 fall to the default branch.
 */
package ads.internal.tasks;

import com.google.android.gms.internal.ads.AD;
import com.google.android.gms.internal.ads.Na;
import com.google.android.gms.internal.ads.Nj;
import com.google.android.gms.internal.ads.OE;
import com.google.android.gms.internal.ads.QO;
import com.google.android.gms.internal.ads.SV;
import com.google.android.gms.internal.ads.VB;
import com.google.android.gms.internal.ads.Xa;
import com.google.android.gms.internal.ads.ZD;
import com.google.android.gms.internal.ads.dG;
import com.google.android.gms.internal.ads.eA;
import com.google.android.gms.internal.ads.fk;
import com.google.android.gms.internal.ads.oW;
import com.google.android.gms.internal.ads.q2_2;
import com.google.android.gms.internal.ads.rY;
import com.google.android.gms.internal.ads.rl;
import com.google.android.gms.internal.ads.rs;
import com.google.android.gms.internal.ads.sA;
import com.google.android.gms.internal.ads.wA;
import com.google.android.gms.internal.ads.wn;
import com.google.android.gms.internal.ads.ws;
import com.google.android.gms.internal.ads.xu;

import java.util.concurrent.Future;

import client.AdErrorInfo;
import client.ClientRegistry;

public final class AdsTask implements Runnable {
    /**
     * Selects the branch in run: 0 to 10 each have their own case, and any other value takes the
     * default.
     */
    public final int kind;
    /**
     * Kept as Object and cast inside run, so it must be of the type the chosen kind expects.
     */
    public final Object target;

    /**
     * Fixes the kind to 1, the branch that casts the target back to r_2.
     */
    public AdsTask(com.google.android.gms.internal.ads.r_2 target, Exception e) {
        this.kind = 1;
        this.target = target;
    }

    /**
     * Fixes the kind to 10, the branch that reads the SV through the oW target.
     */
    public AdsTask(oW target, String message, long startTime, long endTime) {
        this.kind = 10;
        this.target = target;
    }

    public AdsTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Holds the target's monitor while reporting the timeout with code 3, so the call is
     * serialized with other code that synchronizes on the same eA instance.
     */
    private final void handleSignalTimeout() {
        eA signals = (eA) this.target;
        synchronized (signals) {
            signals.S4("Signal collection timeout.", 3);
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 expects a FormPresenter and reports a timeout failure with code 4.
            case 0:
                FormFailure error = new FormFailure("Web view timed out.", 4);
                // getAndSet(null) takes the listener and clears it in one atomic step, so the
                // failure reaches it at most once. If another path already took it, the result is
                // null and nothing is reported.
                CombinedLoadListener andSet = (CombinedLoadListener) ((FormPresenter) this.target).loadListener.getAndSet(null);
                if (andSet != null) {
                    andSet.onFailure(error.toResult());
                    return;
                }
                return;
            // Kinds 1 and 10 take the same path through target.b.m.C. They differ only in the code
            // passed (1030 here, 1008 there) and the object built for the third argument.
            case 1:
                com.google.android.gms.internal.ads.r_2 adHolder = (com.google.android.gms.internal.ads.r_2) this.target;
                adHolder.getClass();
                int version = VB.a;
                SV sv = adHolder.b.m.C;
                sv.v(sv.y(), 1030, new wn(29));
                return;
            case 2:
                // Passes an empty argument array rather than null alongside the event name.
                String[] args = new String[0];
                ((fk) this.target).c("firstFrameRendered", args);
                return;
            case 3:
                // Kind 3 calls l.f() first, then clears the shared ws state under its lock, so
                // other code synchronized on it never sees it half torn down.
                rs holder = (rs) this.target;
                holder.l.f();
                ws state = holder.k;
                synchronized (state) {
                    // Each of the three rl slots is destroyed and then nulled, and an empty slot
                    // is skipped, so a second run finds nothing left to destroy.
                    rl primary = state.i;
                    if (primary != null) {
                        primary.destroy();
                        state.i = null;
                    }
                    rl secondary = state.j;
                    if (secondary != null) {
                        secondary.destroy();
                        state.j = null;
                    }
                    rl tertiary = state.k;
                    if (tertiary != null) {
                        tertiary.destroy();
                        state.k = null;
                    }
                    // Pending work in m and n is cancelled with false: a task that is already
                    // running is not interrupted, only one that has not started is stopped.
                    Future timeoutTask = state.m;
                    if (timeoutTask != null) {
                        timeoutTask.cancel(false);
                        state.m = null;
                    }
                    Nj pending = state.n;
                    if (pending != null) {
                        pending.cancel(false);
                        state.n = null;
                    }
                    // The remaining references and both collections are dropped without further
                    // cleanup calls.
                    state.l = null;
                    state.v.clear();
                    state.w.clear();
                    state.b = null;
                    state.c = null;
                    state.d = null;
                    state.e = null;
                    state.h = null;
                    state.o = null;
                    state.p = null;
                    state.q = null;
                    state.s = null;
                    state.t = null;
                    state.u = null;
                }
                return;
            case 4:
                ((xu) this.target).a();
                return;
            case 5:
                // Kind 5 runs dG.b() only when the flag read for Xa.z4 is true and q2_2.s.m is
                // also true; otherwise it does nothing.
                Na flag = Xa.z4;
                if (((Boolean) ClientRegistry.instance.flagReader.a(flag)).booleanValue() && q2_2.s.m) {
                    ((dG) this.target).b();
                    return;
                }
                return;
            case 6:
                // Kinds 6 and 8 both build an AdErrorInfo with OE.d(6, null, null) and pass it to
                // an n method. Here the receiver is reached through wA.d.c.
                sA loader = ((wA) this.target).d;
                AdErrorInfo request = OE.d(6, null, null);
                loader.c.n(request);
                return;
            case 7:
                handleSignalTimeout();
                return;
            case 8:
                // Sends the same error report as kind 6, this time to the AD target's d field
                // directly.
                AD holder2 = (AD) this.target;
                holder2.getClass();
                AdErrorInfo request2 = OE.d(6, null, null);
                holder2.d.n(request2);
                return;
            case 9:
                ((ZD) this.target).w();
                return;
            case 10:
                oW holder3 = (oW) this.target;
                holder3.getClass();
                int version2 = VB.a;
                SV sv2 = holder3.b.m.C;
                sv2.v(sv2.y(), 1008, new QO(5));
                return;
            default:
                // Any kind outside 0 to 10 only sets P on an rY target.
                rY payload = (rY) this.target;
                payload.P = true;
        }
    }
}
