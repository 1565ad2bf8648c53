package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import app.broadcast.ServiceEvents;
import app.settings.PurchasePreferences;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.testing.AppStart;
import com.syterel.vinylage.testing.FakeMediaStore;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import playback.PlaybackState2;

/**
 * J72, J73, J75: consent, ads and billing stay behind the code's own check (MediaUtils.isEnabled()
 * is true): no consent form, no banner, nothing purchased or stored. (PopupsTest shows the options
 * menu without the remove-ads entry of J74.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdsAndBillingTest {
    private AppStart screen;

    /** A user who accepted the agreement opens the app from the launcher. */
    private ShowcaseActivity launch() {
        screen = AppStart.mainScreen();
        return (ShowcaseActivity) screen.activity;
    }

    @Test
    public void noConsentRequestAndNoAdsStart() {
        ShowcaseActivity activity = launch();
        assertNull(activity.consentInfo);
        assertFalse(activity.adsInitialized.get());
    }

    @Test
    public void noBannerEvenWhilePlaying() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        screen = AppStart.mainScreen(store.add(FakeMediaStore.writeWav(File.createTempFile("song", ".wav"), 20000)));
        ViewGroup bannerContainer = screen.activity.findViewById(R.id.bannerContainer);
        int children = bannerContainer.getChildCount();
        screen.click("ibPlay");
        assertEquals(PlaybackState2.Playing, ServiceEvents.state);
        assertNull(((ShowcaseActivity) screen.activity).adView);
        assertEquals(children, bannerContainer.getChildCount());
    }

    @Test
    public void billingConnectsStoresNoPurchaseAndClosesOnDestroy() {
        ShowcaseActivity activity = launch();
        assertTrue(activity.billingReady);
        assertFalse(PurchasePreferences.preferences.contains("PurchasedProduct0"));
        screen.close();
        assertNull(activity.billingProcessor);
    }
}
