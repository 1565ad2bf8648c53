package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import app.activity.AgreementAcceptedListener;
import app.broadcast.ServiceEvents;
import app.settings.PurchasePreferences;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.testing.AppStart;
import com.syterel.vinylage.testing.FakeMediaStore;
import com.syterel.vinylage.testing.Screen;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
    private Application app;

    /** A user who accepted the agreement opens the app from the launcher. */
    private ActivityController<ShowcaseActivity> launch() {
        app = AppStart.start();
        new AgreementAcceptedListener().onDismiss();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, ShowcaseActivity.class);
        ActivityController<ShowcaseActivity> controller = Robolectric.buildActivity(ShowcaseActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void noConsentRequestAndNoAdsStart() {
        ShowcaseActivity activity = launch().get();
        assertNull(activity.consentInfo);
        assertFalse(activity.adsInitialized.get());
    }

    @Test
    public void noBannerEvenWhilePlaying() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        Screen screen = Screen.start(store.add(FakeMediaStore.writeWav(File.createTempFile("song", ".wav"), 20000)));
        ViewGroup bannerContainer = screen.activity.findViewById(R.id.bannerContainer);
        int children = bannerContainer.getChildCount();
        screen.click("ibPlay");
        assertEquals(PlaybackState2.Playing, ServiceEvents.state);
        assertNull(((ShowcaseActivity) screen.activity).adView);
        assertEquals(children, bannerContainer.getChildCount());
    }

    @Test
    public void billingConnectsStoresNoPurchaseAndClosesOnDestroy() {
        ActivityController<ShowcaseActivity> controller = launch();
        ShowcaseActivity activity = controller.get();
        assertTrue(activity.billingReady);
        assertFalse(PurchasePreferences.preferences.contains("PurchasedProduct0"));
        controller.pause().stop().destroy();
        assertNull(activity.billingProcessor);
    }
}
