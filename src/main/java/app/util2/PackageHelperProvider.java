/*
 * Lazily creates one process-wide PackageHelper under a lock on INSTANCE, so concurrent first
 * calls share a single instance.
 */
package app.util2;

import android.content.Context;

public final class PackageHelperProvider
{
    public static final PackageHelperProvider INSTANCE = new PackageHelperProvider( );
    /**
     * Stays null until the first getPackageHelper call.
     */
    public PackageHelper helper = null;

    public PackageHelperProvider( )
    {
    }

    /**
     * Only the first call's context is used, and later calls return the same helper whatever
     * context they pass. The application context is preferred, so the helper does not hold on to a
     * short-lived context such as an activity.
     */
    public static PackageHelper getPackageHelper( Context context )
    {
        PackageHelperProvider packageHelperProvider = INSTANCE;
        synchronized ( packageHelperProvider )
        {
            if ( packageHelperProvider.helper == null )
            {
                 Context appContext;
                 if ( context.getApplicationContext( ) != null )
                {
                    appContext = context.getApplicationContext( );
                }
                else
                {
                    appContext = context;
                }
                packageHelperProvider.helper = new PackageHelper( appContext );
            }
            return packageHelperProvider.helper;
        }
    }
}
