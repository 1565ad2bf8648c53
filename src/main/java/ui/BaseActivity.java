package ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util2.MiscUtils;

import java.util.UUID;

import ref.TrackedReference;

/**
 * Base of every activity. While it lives, the activity is listed in MiscUtils.activityRefs, so
 * helpers such as ReferenceUtils and MiscUtils.findCachedInstance can find it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Key of this activity's entry in MiscUtils.activityRefs. */
    public final UUID uuid = UUID.randomUUID();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registry exists once AppUtil has initialized the app.
        if (MiscUtils.activityRefs != null) {
            MiscUtils.activityRefs.add(new TrackedReference(this, uuid));
        }
    }

    @Override
    public void onDestroy() {
        if (MiscUtils.activityRefs != null) {
            MiscUtils.removeByUuid(uuid, MiscUtils.activityRefs);
        }
        super.onDestroy();
    }
}
