package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manifest and the resource package that aapt built load under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void manifestAndResourcesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.syterel.vinylage", context.getPackageName());
        assertEquals("Vinylage", context.getString(R.string.app_name));
    }
}
