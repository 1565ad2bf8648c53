/*
 * Saved view state that carries, on top of the superclass state, a string-keyed map of Bundles and
 * round-trips it through a Parcel. writeToParcel writes the superclass data, a count, the keys and
 * then the Bundles; the Parcel constructor reads them back in exactly that order, so the two must
 * change together. CREATOR sends both creation paths to that constructor, passing a null class
 * loader when none is given.
 */
package support.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import savedstate.SavedStateBase;

import collection.IndexedMap;

/**
 * Saved state that allows for setting of additional data.
 */
public final class ExtendableSavedState extends SavedStateBase {

    public final IndexedMap<String, Bundle> states;

    public ExtendableSavedState(Parcel source, ClassLoader premiumClassLoader) {
        super(source, premiumClassLoader);
        // The count sizes both arrays; readStringArray and readTypedArray also read their own
        // length prefix and expect it to equal the array length.
        int count = source.readInt();
        String[] keys = new String[count];
        source.readStringArray(keys);
        Bundle[] values = new Bundle[count];
        source.readTypedArray(values, Bundle.CREATOR);
        states = new IndexedMap<>(count);
        for (int index = 0; index < count; index++) {
            states.put(keys[index], values[index]);
        }
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{" +
                Integer.toHexString(System.identityHashCode(this)) +
                " states=" + states + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        int count = states.size;
        dest.writeInt(count);
        String[] keys = new String[count];
        Bundle[] values = new Bundle[count];
        // Keys and values are copied by index so keys[i] and values[i] stay paired for the reader.
        for (int index = 0; index < count; index++) {
            keys[index] = states.keyAt(index);
            values[index] = states.valueAt(index);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(values, 0);
    }

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel in) {
                    return new ExtendableSavedState(in, null);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new ExtendableSavedState(in, loader);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };
}
