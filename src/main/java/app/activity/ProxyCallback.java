package app.activity;

import com.google.android.ump.ConsentInformation;

import app.form.FormLoader;

/**
 * The consent information is up to date: the consent form is loaded and shown if it is required,
 * and ConsentCallback goes on from there.
 */
public final class ProxyCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Object target;

    public ProxyCallback(Object target) {
        this.target = target;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        AdsBaseActivity activity = (AdsBaseActivity) target;
        FormLoader.load(activity, new ConsentCallback(activity));
    }
}
