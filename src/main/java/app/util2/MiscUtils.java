/*
 * Collects static helpers and one instance that serves several callback interfaces. The static
 * lists of tracked activity and fragment references feed findCachedInstance and findReference, and
 * removeByUuid prunes them; both lists must be set before any lookup. A cached instant-app flag,
 * tied to an application context, is shared with PackageHelper through isInstantApp2. The other
 * helpers cover linear interpolation, span replacement, equalizer preset rows in SQLite, playlist
 * suffix detection, hash scrambling and bounded parsing of numeric system properties. The
 * instance's mode field decides whether optimizedPathExists probes a file path by reflection.
 */
package app.util2;

import app.core.ReferenceUtils;

import app.assetpack.ProgressTracker;

import app.form.FormLoader.FailureListener;

import app.form.FormResult;

import install.InstallStateListener;

import platform.SdkVersion;

import splitinstall.InstallException;

import splitinstall.PositionCallback;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.audio.MediaItem;

import geom.Position;

import ref.TrackedReference;

import app.database.Analytics;

import link.parse.PlaylistType;

import ranges.SteppedRange;

import ui.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import props.VersionInfo;

import callbacks.FormCallbacks;

public class MiscUtils implements PositionCallback, FailureListener, InstallStateListener, FormCallbacks {
    /**
     * Tracked activity references searched by findCachedInstance; null or cleared entries are
     * skipped there.
     */
    public static ArrayList<TrackedReference> activityRefs;
    /**
     * Application context that instantAppCache belongs to; a different context forces a recompute.
     */
    public static Context appContext;

    /**
     * Cached instant-app result; null means not yet computed, and isInstantApp2 trusts it only
     * together with a matching appContext.
     */
    public static Boolean instantAppCache;
    public static ArrayList<TrackedReference> fragmentRefs;

    /**
     * Selects the behavior of optimizedPathExists: only 3 triggers the reflective probe.
     */
    public final int mode;

    public MiscUtils( int mode )
    {
        this.mode = mode;
    }

    /**
     * Piecewise-linear lookup: xValues must be ascending, non-empty and no longer than yValues,
     * and values outside the table clamp to the end points. For xValues {0, 10}, yValues {0, 100}
     * and x = 2.5 the result is (100 - 0) * (2.5 - 0) / (10 - 0) + 0 = 25.
     */
    public static double interpolate( double x,  double[] xValues,  double[] yValues )
    {
        if (x < xValues[0]) {
            return yValues[0];
        }

        if (x > xValues[xValues.length - 1]) {
            return yValues[yValues.length - 1];
        }

        for (int i = 0; i < xValues.length - 1; i++)
        {
            if (x >= xValues[i] && x <= xValues[i + 1])
            {
                double value = yValues[i];
                return (yValues[i + 1] - value) * (x - xValues[i]) / (xValues[i + 1] - xValues[i]) + value;
            }
        }

        // Reached only when x falls in no segment, as with NaN, which fails every comparison
        // above, or with xValues out of order.
        return 0;
    }

    /**
     * Replaces rather than stacks: an older span of the same class covering exactly
     * startPos..endPos with exclusive-exclusive flags is removed before sizeSpan is set, so
     * repeated calls leave one span.
     */
    public static void setUniqueSpan( SpannableStringBuilder spannableStringBuilder, Object sizeSpan, int startPos, int endPos ) {
        Object[] spans = spannableStringBuilder.getSpans( startPos, endPos, sizeSpan.getClass() );
        for (Object span : spans)
        {
            // Spans that merely overlap, or that use other flags, are left in place.
            if (spannableStringBuilder.getSpanStart( span ) != startPos ||
                    spannableStringBuilder.getSpanEnd( span ) != endPos ||
                    spannableStringBuilder.getSpanFlags( span ) != Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) continue;
            spannableStringBuilder.removeSpan( span );
        }
        spannableStringBuilder.setSpan( sizeSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
    }

    /**
     * null and CharSequence share one branch; StringBuilder appends a null CharSequence as the
     * text "null".
     */
    public static void appendValue( StringBuilder stringBuilder, Object value ) throws IOException {
        if (value == null || value instanceof CharSequence)
        {
            stringBuilder.append( (CharSequence) value );
        }
        else if (value instanceof Character)
        {
            // Appends the char itself rather than going through String.valueOf.
            stringBuilder.append( ((Character) value).charValue() );
        }
        else
        {
            stringBuilder.append( String.valueOf( value ) );
        }
    }

    /**
     * Deletes the preset row whose _id equals presetId inside a transaction, then closes the
     * database on both the success and failure paths.
     */
    public static void deleteUserEqPreset( Analytics analytics, int presetId ) {
        SQLiteDatabase database = null;
        boolean inTransaction = false;
        try
        {
            database = analytics.getWritableDatabase();
            database.beginTransaction();
            inTransaction = true;
            database.delete("user_eq_presets", "_id=?", new String[]{String.valueOf((int)presetId)});
            database.setTransactionSuccessful();
        }
        catch (Throwable throwable)
        {
            // Ending the transaction without setTransactionSuccessful rolls the delete back; this
            // must happen before close, and the original throwable is rethrown afterwards.
            if (inTransaction) {
                database.endTransaction();
            }
            if (database == null) throw throwable;
            database.close();
            throw throwable;
        }
        if (inTransaction)
        {
            // The transaction was marked successful, so ending it commits the delete.
            database.endTransaction();
        }
        if (database == null) return;
        database.close();
    }

    public static boolean equalsNullSafe( Object first, Object second ) {
        // Identity is checked first, so two nulls are equal; a null first with a non-null second
        // is false without calling equals.
        return first == second || first != null && first.equals( second );
    }

    /**
     * Returns a live tracked instance assignable to cls, or null. BaseActivity and Fragment types
     * need an exact class match; other types take the first activity, then the first Fragment
     * entry, whose class is assignable. Both lists must be non-null.
     */
    public static Object findCachedInstance( Class<?> cls )
    {
        if ( BaseActivity.class.isAssignableFrom( cls ) )
        {
            TrackedReference reference = findReference( cls, activityRefs );
            if (reference != null)
            {
                return cls.cast( reference.get() );
            }

        }
        else
        {
            if ( Fragment.class.isAssignableFrom( cls ) )
            {
                TrackedReference reference = findReference( cls, fragmentRefs );
                if ( reference != null )
                {
                    return cls.cast( reference.get() );
                }
            }
            else
            {
                for ( TrackedReference trackedReference : activityRefs )
                {
                    // A null or cleared reference yields null and is skipped.
                    BaseActivity activity = ( BaseActivity ) ( trackedReference != null && trackedReference.get( ) != null
                            ? trackedReference.get( ) : null );
                    if ( activity != null && cls.isAssignableFrom( activity.getClass( ) ) )
                    {
                        return cls.cast( activity );
                    }
                }
                for ( TrackedReference trackedReference2 : fragmentRefs )
                {
                    Fragment fragment = ( Fragment ) ( trackedReference2 != null && trackedReference2.get( ) != null
                            ? trackedReference2.get( ) : null );
                    if ( fragment != null && cls.isAssignableFrom( fragment.getClass( ) ) )
                    {
                        return cls.cast( fragment );
                    }
                }

            }
        }

        return null;
    }

    /**
     * Chooses the type from the path suffix. The match is case-sensitive, so "list.M3U" gives
     * NONE, and an empty or null path also gives NONE. Checking ".m3u" before ".m3u8" does no harm
     * because a ".m3u8" path does not end with ".m3u".
     */
    public static PlaylistType getPlaylistType( MediaItem mediaItem ) {
        PlaylistType playlistType = PlaylistType.NONE;
        if (TextUtils.isEmpty(((String)mediaItem.path)))
        {
            return playlistType;
        }
        if (((String)mediaItem.path).endsWith(".m3u"))
        {
            return PlaylistType.M3U;
        }
        if (((String)mediaItem.path).endsWith(".m3u8"))
        {
            return PlaylistType.M3U8;
        }
        if (((String)mediaItem.path).endsWith(".pls"))
        {
            return PlaylistType.PLS;
        }
        if (((String)mediaItem.path).endsWith(".xspf"))
        {
            return PlaylistType.XSPF;
        }
        PlaylistType playlistType2 = playlistType;
        if (((String)mediaItem.path).endsWith(".asx"))
        {
            playlistType2 = PlaylistType.ASX;
        }
        return playlistType2;
    }

    /**
     * Returns the first entry whose live object has exactly class cls. Subclasses do not match,
     * null or cleared entries are skipped, and the list itself must be non-null.
     */
    public static TrackedReference findReference( Class<?> cls, ArrayList<TrackedReference> arrayList )
    {
        for ( TrackedReference reference : arrayList )
        {
            Object object = null;
            if ( reference != null && reference.get( ) != null )
            {
                object = reference.get();
            }

            if ( object != null && object.getClass( ).equals( cls ) )
            {
                return reference;
            }
        }

        return null;
    }

    /**
     * Returns the _id of the first row whose _name equals name, or -1 when no row matches or the
     * query gives no cursor. Duplicate names resolve to whichever row the cursor yields first. The
     * database is left open for the caller.
     */
    public static int getPresetIdByName( SQLiteDatabase database, String name ) {
        int result = -1;
        Cursor cursor = database.query("user_eq_presets", null, "_name=?", new String[]{name}, null, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                result = cursor.getInt(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Synchronized because appContext and instantAppCache are read and written as a pair. A second
     * call with the same application context returns the cached flag without touching the package
     * manager.
     */
    public static synchronized boolean isInstantApp2( Context context ) {
        Context applicationContext = context.getApplicationContext( );
        if ( appContext != null && instantAppCache != null && appContext == applicationContext )
        {
            return instantAppCache.booleanValue();
        }
        // Cleared so that a value computed for another context is never paired with the new
        // appContext.
        instantAppCache = null;
            if (SdkVersion.isAtLeastO())
            {
               instantAppCache = applicationContext.getPackageManager( ).isInstantApp();
            }
            else
            {
                try
                {
                    // Before Android O there is no direct query, so the flag is true when the
                    // instant apps runtime class can be loaded by this context's class loader.
                    context.getClassLoader().loadClass( "com.google.android.instantapps.supervisor.InstantAppsRuntime" );
                    instantAppCache = Boolean.TRUE;
                }
                catch (ClassNotFoundException e )
                {
                    instantAppCache = Boolean.FALSE;
                }
            }
        appContext = applicationContext;
        return instantAppCache;
    }

    /**
     * Removes only the first entry whose uuid equals uuid; later duplicates stay. Entries must be
     * non-null, because uuid is read without a check.
     */
    public static void removeByUuid( UUID uuid, ArrayList<TrackedReference> arrayList )
    {
        TrackedReference reference = null;
        Iterator< ? > iterator = arrayList.iterator();
        while (true)
        {
            if (!iterator.hasNext())
            {
                break;
            }
            reference = (TrackedReference) iterator.next();
            if (reference.uuid.equals(uuid))
            {
                break;
            }
            reference = null;
        }
        if (reference != null)
        {
            arrayList.remove( reference );
        }
    }

    // mixes the bits of a hash code
    public static int scramble( int value ) {
        // Casting to long and back keeps the low 32 bits of the product, so the result matches
        // plain int multiplication.
        return ( int ) ( ( ( long ) Integer.rotateLeft( value * ( -862048943 ), 15 ) ) * 461845907 );
    }

    public static int scrambledHash( Object obj )
    {
        // A null object hashes as 0 before scrambling.
        return scramble( obj == null ? 0 : obj.hashCode( ) );
    }
    
    /**
     * Reads a system property as a decimal long. An absent property, or one hidden by a
     * SecurityException, returns defaultValue without any range check. Any other value must parse
     * fully and lie within minValue..maxValue, or an IllegalStateException is thrown.
     */
    public static final long getSystemPropertyLong( String name, long defaultValue, long minValue, long maxValue ) {
        int version = VersionInfo.version;
        String value = null;
        try
        {
            value = System.getProperty( name );
        }
        catch ( SecurityException ignored )
        {
        }
        if ( value == null )
        {
            return defaultValue;
        }
        if ( 10 > new SteppedRange( 2, 36, 1 ).last )
        {
            throw new IllegalArgumentException( "radix 10 was not in valid range " + new SteppedRange( 2, 36, 1 ) );
        }
        Long parsed = null;
        int length = value.length( );
        if ( length != 0 )
        {
            int index = 0;
            boolean isNegative = false;
            boolean valid = true;
            // digits are accumulated as a negative number so that Long.MIN_VALUE fits
            long limit = -9223372036854775807L;
            // A leading character below '0' may be a sign; a lone character of this kind, or any
            // character other than '-' or '+', is rejected.
            char firstChar = value.charAt( 0 );
            if ( firstChar < '0' )
            {
                if ( length == 1 )
                {
                    valid = false;
                }
                else if ( firstChar == '-' )
                {
                    isNegative = true;
                    // A negative number may reach Long.MIN_VALUE, which is one more in magnitude
                    // than the positive limit.
                    limit = Long.MIN_VALUE;
                    index = 1;
                }
                else if ( firstChar == '+' )
                {
                    index = 1;
                }
                else
                {
                    valid = false;
                }
            }
            if ( valid )
            {
                long result = 0;
                // Fast overflow guard: while result stays above this first threshold, multiplying
                // by 10 cannot overflow. The first time result drops below it, the threshold is
                // recomputed once as limit / 10, and any later drop below that ends the parse.
                long multiplyLimit = -256204778801521550L;
                while ( true )
                {
                    if ( index >= length )
                    {
                        // The accumulated value is negative, so it is negated for a positive
                        // input. "-42" accumulates -4 and then -42 and is returned as is, while
                        // "+7" accumulates -7 and returns 7.
                        parsed = isNegative ? result : -result;
                        break;
                    }
                    int digit = Character.digit( ( int ) value.charAt( index ), 10 );
                    if ( digit < 0 )
                    {
                        // A non-digit, as in "12a", leaves parsed null, so the property is
                        // reported as unrecognized.
                        break;
                    }
                    if ( result < multiplyLimit )
                    {
                        if ( multiplyLimit != -256204778801521550L )
                        {
                            break;
                        }
                        multiplyLimit = limit / 10;
                        if ( result < multiplyLimit )
                        {
                            break;
                        }
                    }
                    long multiplied = result * 10;
                    // Here result * 10 - digit would fall below limit, so the value does not fit;
                    // parsing stops and the property is reported as unrecognized.
                    if ( multiplied < limit + digit )
                    {
                        break;
                    }
                    result = multiplied - digit;
                    index++;
                }
            }
        }
        // Also reached for an empty string.
        if ( parsed == null )
        {
            throw new IllegalStateException( ( "System property '" + name + "' has unrecognized value '" + value + "'" ).toString( ) );
        }
        long longValue = parsed.longValue( );
        if ( minValue <= longValue && longValue <= maxValue )
        {
            return longValue;
        }
        throw new IllegalStateException( ( "System property '" + name + "' should be in range " + minValue + ".." + maxValue + ", but is '" + longValue + "'" ).toString( ) );
    }

    /**
     * Bounds the property to 1..2097150, or to 1..Integer.MAX_VALUE when mask has the 8 bit set.
     * The narrowing cast cannot lose bits, because a parsed value is capped at Integer.MAX_VALUE
     * and the default is an int.
     */
    public static int getSystemPropertyInt( String name, int defaultValue, int mask )
    {
        long longValue;
        // bit 8 of the mask selects Integer.MAX_VALUE as the upper bound
        longValue = getSystemPropertyLong( name, defaultValue, 1, ( mask & 8 ) != 0 ? Integer.MAX_VALUE : 2097150 );
        return (int) longValue;
    }

    /**
     * In mode 3, calls the static optimizedPathFor(File, File) found on object's class or a
     * superclass and reports whether that path exists; every other mode reports true without
     * checking. Any failure of the reflective call, including a result that is not a String, is
     * wrapped in an InstallException.
     */
    @Override
    public boolean optimizedPathExists( Object object, File file, File file2 ) {
        switch (this.mode)
        {
            case 3:
            {
                Class clazz = object.getClass();
                Method method = findMethod(clazz, "optimizedPathFor", File.class, File.class );
                String optimizedPath;
                try
                {
                    // The null receiver works because the method is invoked as static.
                    optimizedPath = (String) String.class.cast( method.invoke( null, file, file2 ) );
                }catch ( Exception e )
                {
                    throw new InstallException( "Failed to invoke static method optimizedPathFor on type " + clazz, e );
                }
                return new File( optimizedPath ).exists();
            }
            default:
            {
                return true;
            }
        }
    }

    /**
     * Finds a method by name and parameter types on cls or one of its superclasses and makes it
     * accessible; throws InstallException when none has it.
     */
    private static Method findMethod( Class<?> cls, String name, Class<?>... parameterTypes ) {
        // getDeclaredMethod sees non-public methods only on the class itself, so the loop walks up
        // the superclass chain.
        for ( Class<?> type = cls; type != null; type = type.getSuperclass() )
        {
            try
            {
                Method method = type.getDeclaredMethod( name, parameterTypes );
                method.setAccessible( true );
                return method;
            }
            catch ( NoSuchMethodException ignored )
            {
            }
        }
        throw new InstallException( "Method " + name + " not found on type " + cls, null );
    }

    @Override
    public Object create() {
        // Each call returns a new tracker, so no state is shared between results.
        return new ProgressTracker();
    }

    @Override
    public void onFailure( FormResult formResult ) {
        // Only logs the failure message; the error is not passed on.
        Log.e( "UserMessagingPlatform", "Failed to load and cache a form, error=" + formResult.message);
    }

    public void resetPosition( Position position, float x, float y ) {
        throw null;
    }
}
