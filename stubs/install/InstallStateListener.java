package install;

import java.io.File;

/**
 * Stand-in for the Play Core SplitCompat hook that asks whether an optimized dex path exists (Play
 * Core is not served by Maven Central).
 */
public interface InstallStateListener {
    boolean optimizedPathExists(Object loader, File dexFile, File optimizedDirectory);
}
