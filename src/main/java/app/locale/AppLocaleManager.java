/*
 * Applies an app-wide locale choice from a language tag string. On API 33 and later the tags go to
 * the system locale service; on older releases the choice is stored in
 * AppDelegate.requestedLocales and pushed to each live AppDelegate while holding AppDelegate.lock.
 */
package app.locale;

import app.locales.LocaleSet;

import app.delegate.AppDelegate;

import app.collect.WeakSet;
import app.collect.WeakSetIterator;

import android.os.Build;

import j$.util.Objects;

import java.lang.ref.WeakReference;

public final class AppLocaleManager {
    /**
     * Language tags, mostly two-letter codes, with pt-BR as the one region-qualified entry.
     */
    public static final String[] SUPPORTED_LANGUAGES = {"en", "bg", "bn", "cs", "de", "el", "es", "fil", "fr", "ha", "hi", "hu", "id", "it", "ja", "jv", "ko", "mr", "nl", "pl", "pt", "pt-BR", "ro", "ru", "sk", "sr", "sw", "ta", "te", "tr", "uk", "vi"};

    public static void setAppLocale(String str) {
        LocaleSet locales;
        // Null or empty input maps to LocaleSet.EMPTY rather than a parsed set.
        if (str != null && !str.isEmpty()) {
            locales = LocaleSet.forTags(str);
        } else {
            locales = LocaleSet.EMPTY;
        }
        AppDelegate.Holder holder = AppDelegate.holder;
        Objects.requireNonNull(locales);
        // This branch never updates requestedLocales, and it does nothing when no locale service
        // is returned.
        if (Build.VERSION.SDK_INT >= 33) {
            Object localeService = AppDelegate.getLocaleService();
            if (localeService != null) {
                AppDelegate.Api33.setLocales(localeService, AppDelegate.LocaleLists.fromTags(locales.impl.toTags()));
            }
        } else if (!locales.equals(AppDelegate.requestedLocales)) {
            synchronized (AppDelegate.lock) {
                AppDelegate.requestedLocales = locales;
                WeakSet<WeakReference<AppDelegate>> delegates = AppDelegate.delegates;
                WeakSetIterator iterator = delegates.new ElementIterator();
                // Push the new locales to every delegate that is still alive
                while (iterator.hasNext()) {
                    AppDelegate delegate = (AppDelegate) ((WeakReference) iterator.next()).get();
                    if (delegate != null) {
                        delegate.applyLocales();
                    }
                }
            }
        }
    }
}
