/*
 * Wraps PackageManager lookups around a stored Context and decides whether the app calling into
 * this process through Binder is an instant app, deferring to the cached MiscUtils.isInstantApp2
 * check for calls from this process.
 */
package app.util2;

import platform.SdkVersion;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public final class PackageHelper
{
    public final Context context;

    public PackageHelper( Context context )
    {
        this.context = context;
    }

    @ResultIgnorabilityUnspecified
    public final ApplicationInfo getApplicationInfo2( String packageName, int flags ) throws PackageManager.NameNotFoundException
    {
        return context.getPackageManager().getApplicationInfo( packageName, flags );
    }

    @ResultIgnorabilityUnspecified
    public final PackageInfo getPackageInfo2( String packageName, int flags ) throws PackageManager.NameNotFoundException
    {
        return context.getPackageManager().getPackageInfo( packageName, flags );
    }

    /**
     * Outside a binder call, or for calls from this process, the calling uid equals our own, and
     * the cached check in MiscUtils answers. For another uid on Android O and later, the uid is
     * mapped to a package name and that package is queried. Before O, or when the uid has no name,
     * the result is false.
     */
    public final boolean isInstantApp3()
    {
        if ( Binder.getCallingUid( ) == android.os.Process.myUid( ) )
        {
            return MiscUtils.isInstantApp2( context );
        }
        if ( SdkVersion.isAtLeastO() )
        {
            String nameForUid = context.getPackageManager().getNameForUid( Binder.getCallingUid( ) );
            if ( nameForUid != null )
            {
                return context.getPackageManager( ).isInstantApp( nameForUid );
            }
       }
       return false;
    }
}
