package app.dialogs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.audiofx.Equalizer;
import android.text.TextUtils;

import com.syterel.vinylage.App;
import com.syterel.vinylage.Views.EQView;

import java.util.ArrayList;

import app.database.Analytics;
import app.logging.ErrorLogger;
import app.prefs.PlayerSettings;
import app.util2.MiscUtils;

import effects.LoudnessController;

/**
 * The user's equalizer presets, table user_eq_presets of the app database: the band levels of the
 * session's equalizer (comma-separated millibels) and the bass boost, saved under a name (a name
 * saved again replaces its preset), applied again, or deleted.
 */
public final class UserEqPresets {

    /** One saved preset. */
    public static final class Preset {
        public int id;
        public String name;
        public short[] bandLevels;
        public boolean bassBoostEnabled;

        @Override
        public String toString() {
            return name;
        }
    }

    private UserEqPresets() {
    }

    /** The saved presets, by name. */
    public static ArrayList<Preset> load(Context context) {
        ArrayList<Preset> presets = new ArrayList<>();
        SQLiteDatabase database = new Analytics(context).getReadableDatabase();
        try (Cursor cursor = database.query("user_eq_presets",
                new String[] {"_id", "_name", "_band_values", "_bb_enable"}, null, null, null, null, "_name")) {
            while (cursor.moveToNext()) {
                Preset preset = new Preset();
                preset.id = cursor.getInt(0);
                preset.name = cursor.getString(1);
                String[] levels = TextUtils.isEmpty(cursor.getString(2)) ? new String[0] : cursor.getString(2).split(",");
                preset.bandLevels = new short[levels.length];
                for (int band = 0; band < levels.length; band++) {
                    preset.bandLevels[band] = Short.parseShort(levels[band]);
                }
                preset.bassBoostEnabled = cursor.getInt(3) != 0;
                presets.add(preset);
            }
        } finally {
            database.close();
        }
        return presets;
    }

    /**
     * Saves the current band levels and bass boost under the name; false when there is no name or
     * no equalizer on the session to read them from.
     */
    public static boolean save(Context context, String name) {
        Equalizer equalizer = EQView.currentEqualizer();
        if (TextUtils.isEmpty(name) || equalizer == null) {
            return false;
        }
        SQLiteDatabase database = new Analytics(context).getWritableDatabase();
        try {
            short bands = equalizer.getNumberOfBands();
            StringBuilder levels = new StringBuilder();
            for (short band = 0; band < bands; band++) {
                if (band > 0) levels.append(',');
                levels.append(equalizer.getBandLevel(band));
            }
            ContentValues values = new ContentValues();
            values.put("_name", name.trim());
            values.put("_band_count", bands);
            values.put("_band_values", levels.toString());
            values.put("_use_bb", 1);
            values.put("_bb_enable", PlayerSettings.isBassBoostEnabled() ? 1 : 0);
            values.put("_bb_value", LoudnessController.STRENGTH);
            int id = MiscUtils.getPresetIdByName(database, name.trim());
            if (id != -1) {
                database.update("user_eq_presets", values, "_id=?", new String[] {String.valueOf(id)});
            } else {
                database.insert("user_eq_presets", null, values);
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        } finally {
            database.close();
        }
    }

    /** Sets the preset's band levels on the session's equalizer and switches the bass boost as saved. */
    public static void apply(Preset preset) {
        try {
            Equalizer equalizer = EQView.currentEqualizer();
            if (equalizer != null) {
                for (short band = 0; band < preset.bandLevels.length && band < equalizer.getNumberOfBands(); band++) {
                    equalizer.setBandLevel(band, preset.bandLevels[band]);
                }
            }
            PlayerSettings.setBassBoostEnabled(preset.bassBoostEnabled);
            App.instance.loudnessController.setEnabled(preset.bassBoostEnabled);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void delete(Context context, Preset preset) {
        try {
            MiscUtils.deleteUserEqPreset(new Analytics(context), preset.id);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
