/*
 * One class serves several unrelated callbacks, chosen by the constructor and the kind field, with
 * target and payload holding whatever that role needs. compute branches on kind: 0 picks the
 * newest session for each requested pack, and any other kind fetches an extraction result and
 * enables two extraction services. Every other method assumes a fixed pair of types in target and
 * payload, so calling it on an instance built for another role fails at the casts.
 */
package app.assetpack;

import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.work.impl.WorkDatabase_Impl;

import app.adcallbacks.ResultListener;
import app.aderrors.ResultError;
import app.adlog.AdLog;
import app.adsignals.KeyValueSink;
import app.core.ComponentEnabler;
import app.core.InstanceFactory;
import app.core.InstanceSource;
import app.db.BoundQuery;
import app.reel.PlaybackUtils;
import app.work.WorkNameInsertAdapter;
import app.work.WorkNameQueries;
import app.work.WorkNameRecord;

import com.google.android.gms.internal.ads.Sz;
import com.google.android.gms.internal.ads.dr;
import com.google.android.gms.internal.ads.hg;
import com.google.android.gms.internal.ads.kb;
import com.google.android.gms.internal.ads.mc;
import com.google.android.gms.internal.ads.qF;
import com.google.android.gms.internal.ads.rc;
import com.google.android.gms.internal.ads.sc;
import com.google.android.gms.internal.ads.tc;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundTask implements LockedAction, InstanceFactory, WorkNameQueries, ResultListener, dr, qF {

    public final int kind;
    public Object target;
    /**
     * This is the partner of target: a pack-name list, an insert adapter, an AtomicBoolean flag, a
     * list of tc wrappers or a DataOutputStream over target, depending on the role.
     */
    public Object payload;

    public BackgroundTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void a() {
        Sz sz = (Sz) target;
        sz.c.H4((kb) payload);
    }

    @Override
    public Object compute()
    {
        switch (kind)
        {
            case 0:
                SessionStoreView store = (SessionStoreView) target;
                // Maps each requested pack to its session with the largest sessionId, and packs
                // with no session stay absent. payload must be the List of requested names.
                HashMap<String, SessionRecord> lastSession = new HashMap<>();
                for (SessionRecord sessionRecord : (Collection<SessionRecord>) store.sessionMap.values()) {
                    if (!((List) payload)
                            .contains(sessionRecord.details.packName))
                        continue;
                    SessionRecord current = lastSession.get(sessionRecord.details.packName);
                    // A missing entry counts as -1, and on equal ids the first one iterated stays.
                    // Example: ids 3 then 7 for one pack leave 7.
                    if ((current == null ? -1 : current.sessionId) < sessionRecord.sessionId) {
                        lastSession.put(sessionRecord.details.packName, sessionRecord);
                    }
                }
                return lastSession;

            default:
                Object obj = ((InstanceSource) target).get();
                Context context = ((ContextHolder) ((ServiceHolder) payload).contextHolder).context;
                ExtractionResult result = (ExtractionResult) obj;
                // Both services in the app's own package are enabled before the null check on the
                // result runs.
                ComponentEnabler.enable(context
                        .getPackageManager(), new ComponentName(context
                        .getPackageName(), "com.google.android.play.core.assetpacks.AssetPackExtractionService"));
                ComponentEnabler.enable(context
                        .getPackageManager(), new ComponentName(context
                        .getPackageName(), "com.google.android.play.core.assetpacks.ExtractionForegroundService"));
                PlaybackUtils.checkReturnNotNull(result);
                return result;
        }
    }

    @Override
    public void insertRecord(WorkNameRecord record) {
        // m() is reached only if insert returns normally, while j() runs in finally whether or not
        // it throws.
        WorkDatabase_Impl workDatabase_Impl = (WorkDatabase_Impl) target;
        workDatabase_Impl.b();
        workDatabase_Impl.c();
        try {
            ((WorkNameInsertAdapter) payload).insert(record);
            workDatabase_Impl.m();
        } finally {
            workDatabase_Impl.j();
        }
    }


    @Override
    public void d(Object obj) {
        ((KeyValueSink) obj).put((String) target, (String) payload);
    }


    @Override
    public ArrayList getWorkNames(String str)
    {
        // Parameter 1 is bound to null or to the id; under SQL equality a null id matches no rows.
        BoundQuery query = BoundQuery.create("SELECT name FROM workname WHERE work_spec_id=?", 1);
        if (str == null)
            query.bindNull(1);
        else
            query.bindString(str, 1);
        WorkDatabase_Impl workDatabase_Impl = (WorkDatabase_Impl) target;
        workDatabase_Impl.b();

        Cursor cursor = workDatabase_Impl.k(query);
        try
        {
            ArrayList<String> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext())
                arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
            return arrayList;
        }
        finally
        {
            // The cursor is closed before the query is released, on success or exception.
            cursor.close();
            query.release();
        }
    }


    /**
     * Each call looks up a constructor through target.a() while holding the flag's lock. Once a
     * ClassNotFoundException sets the flag, every later call returns null without looking again.
     * Other lookup failures become RuntimeExceptions.
     */
    public com.google.android.gms.internal.ads.P_2 createExtractor(Object... objArr) {
        Constructor constructor = null;
        synchronized (payload) {
            if (!((AtomicBoolean) payload).get()) {
                try {
                    constructor = ((com.google.android.gms.internal.ads.J_2) target).a();
                } catch (ClassNotFoundException e) {
                    ((AtomicBoolean) payload).set(true);
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        if (constructor == null) {
            return null;
        }
        try {
            // Instantiation runs outside the lock, so concurrent callers can build instances in
            // parallel.
            return (com.google.android.gms.internal.ads.P_2) constructor.newInstance(objArr);
        } catch (Exception e2) {
            throw new IllegalStateException("Unexpected error creating extractor", e2);
        }
    }

    @Override
    public void sendResult(ResultError error) {
        try {
            ((hg) target).q(error.unwrap());
        } catch (RemoteException e) {
            AdLog.e("", e);
        }
    }



    /**
     * Kind 9 leaves both fields null. Any other kind puts a buffer of 512 initial bytes in target
     * and a DataOutputStream writing into it in payload, so data written through payload collects
     * in target.
     */
    public BackgroundTask(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                break;
            default:
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
                target = byteArrayOutputStream;
                payload = new DataOutputStream(byteArrayOutputStream);
                break;
        }
    }


    public BackgroundTask(com.google.android.gms.internal.ads.J_2 factory) {
        kind = 3;
        target = factory;
        payload = new AtomicBoolean(false);
    }

    /**
     * Kind 5: a failure in h() or g() is logged and construction still completes, keeping whatever
     * reached payload before the failure.
     */
    public BackgroundTask(mc mcVar) {
        kind = 5;
        payload = new ArrayList();
        target = mcVar;
        try {
            mcVar.h();
        } catch (RemoteException e) {
            AdLog.e("", e);
        }
        try {
            for (Object obj : mcVar.g()) {
                sc scVarObj = null;
                if (obj instanceof IBinder) {
                    IBinder iBinder = (IBinder) obj;
                    if (iBinder != null) {
                        // The local object is used when it already implements sc; otherwise the
                        // binder is wrapped in rc. Elements that are not IBinders are skipped.
                        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
                        scVarObj = localInterface instanceof sc ? (sc) localInterface : new rc(iBinder);
                    }
                }
                if (scVarObj != null) {
                    ((ArrayList) payload).add(new tc(scVarObj));
                }
            }
        } catch (RemoteException e2) {
            AdLog.e("", e2);
        }
    }

    public BackgroundTask(WorkDatabase_Impl database) {
        kind = 2;
        target = database;
        payload = new WorkNameInsertAdapter(database);
    }
}
