/*
 * Keeps the shared list of vinyl labels and an ItemPicker over it, all guarded by one lock, and
 * chooses which label to show next or previous. loadLabels must run first, because the selection
 * methods use labels and labelCache without null checks on some paths. Selection starts from the
 * label id saved in preferences. Without one, it falls back to a picked label when randomizing, or
 * to the first label.
 */
package app.library;

import com.syterel.vinylage.App;

import app.core.AppUtils;
import app.prefs.PlayerSettings;
import app.prefs.PrefsState;
import app.theme.ItemPicker;
import app.vinyl.Sleeve;

import java.util.ArrayList;
import java.util.Iterator;

public final class LabelManager {
    /**
     * Null until loadLabels runs. findSavedLabel returns null in that state.
     */
    public static ArrayList<Sleeve> labels;
    public static ItemPicker<Sleeve> labelCache;
    public static final Object lock = new Object();

    public static Sleeve findSavedLabel() {
        synchronized (lock) {
            if (labels != null) {
                // Lazily read the saved label id from the preferences
                if (!PrefsState.impressionLoaded) {
                    // The default is 0 when nothing is stored. It is read once, until
                    // PrefsState.impressionLoaded is reset.
                    PrefsState.savedImpressionTheme = PrefsState.prefs.getInt("VinylLabelId", 0);
                    PrefsState.impressionLoaded = true;
                }
                // A linear search that returns the first label whose id equals the saved id, or
                // null if none matches.
                int vinylIndex = PrefsState.savedImpressionTheme;
                Iterator<Sleeve> iterator = labels.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        return null;
                    }
                    Sleeve next = iterator.next();
                    if (next.id == vinylIndex) {
                        return next;
                    }
                }
            } else {
                return null;
            }
        }
    }

    public static void loadLabels() {
        synchronized (lock) {
            App.instance.getApplicationContext();
            // labels and the picker that wraps them are replaced together under the lock, so
            // callers that hold the lock see both from the same load.
            labels = AppUtils.createThemes();
            ItemPicker<Sleeve> itemPicker = new ItemPicker<>();
            labelCache = itemPicker;
            itemPicker.items = labels;
            itemPicker.selector.select(labels.size());
        }
    }

    public static Sleeve selectNextLabel(Sleeve sleeve) {
        synchronized (lock) {
            boolean randomizeLabels = PlayerSettings.isRandomizeLabels();
            // With no current sleeve, the saved label is tried first, then a picked label or the
            // first one, and the result is marked in labelCache. Java monitors are reentrant, so
            // calling findSavedLabel while holding this lock does not block.
            if (sleeve == null) {
                sleeve = findSavedLabel();
                if (sleeve == null) {
                    if (randomizeLabels) {
                        sleeve = labelCache.pickItem();
                    } else if (labels.size() > 0) {
                        sleeve = labels.get(0);
                    }
                }
                if (sleeve != null) {
                    labelCache.select(sleeve.id);
                }
            } else if (randomizeLabels) {
                sleeve = labelCache.pickItem();
            }
        }
        // Without randomizing, a non-null sleeve comes back unchanged. If the list is empty and
        // there is no saved or picked label, the result is null.
        return sleeve;
    }

    public static Sleeve selectPreviousLabel(Sleeve sleeve) {
        synchronized (lock) {
            boolean randomizeLabels = PlayerSettings.isRandomizeLabels();
            // Same steps as selectNextLabel, except that peekItem is used where selectNextLabel
            // uses pickItem.
            if (sleeve == null) {
                sleeve = findSavedLabel();
                if (sleeve == null) {
                    if (randomizeLabels) {
                        sleeve = labelCache.peekItem();
                    } else if (labels.size() > 0) {
                        sleeve = labels.get(0);
                    }
                }
                if (sleeve != null) {
                    labelCache.select(sleeve.id);
                }
            } else if (randomizeLabels) {
                sleeve = labelCache.peekItem();
            }
        }
        return sleeve;
    }
}
