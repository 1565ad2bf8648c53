package app.form;

import ads.internal.tasks.AdsComponent;
import ads.internal.tasks.AdsComponents;
import ads.internal.tasks.ClassLoaderHolder;
import ads.internal.tasks.FormBuilder;
import ads.internal.tasks.FormError;
import ads.internal.tasks.FormProvider;
import ads.internal.tasks.FormTemplate;
import ads.internal.tasks.TaskFactory;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.mh;

import app.activity.AdsBaseActivity;
import app.activity.ConsentCallback;

import consent.ConsentFormAdapter;
import consent.FormSource;

public final class FormLoader {
    // Builds and loads the form; when no form is needed the callback is told at once.
    public static void load(@RecentlyNonNull AdsBaseActivity adsBaseActivity, @RecentlyNonNull ConsentCallback consentCallback) {
        // When the settings say no form is needed, the callback gets null and nothing is built or
        // loaded.
        if (AdsComponents.getComponent(adsBaseActivity).getSettings().isFormUnnecessary()) {
            consentCallback.onConsent(null);
            return;
        }
        FormProvider formProvider = (FormProvider) ((AdsComponent) AdsComponents.getComponent(adsBaseActivity)).formProvider.get();
        ClassLoaderHolder.ensureLoaded();
        mh formHost = new mh(adsBaseActivity, consentCallback);
        ConsentFormAdapter consentFormAdapter = new ConsentFormAdapter(consentCallback);
        // Throws NullPointerException here if the provider is null, before any template is looked
        // up.
        formProvider.getClass();
        ClassLoaderHolder.ensureLoaded();
        FormTemplate formTemplate = (FormTemplate) formProvider.template.get();
        // A missing template is reported through the adapter's failure path with code 3 rather
        // than thrown, so the callback still hears back.
        if (formTemplate == null) {
            consentFormAdapter.onFailure(new FormError("No available form can be built.", 3).toResult());
        } else {
            ((FormBuilder) ((FormSource) ((TaskFactory) formProvider.factory.get()).create(formTemplate).build().provider).get()).load(formHost, consentFormAdapter);
        }
    }

    public interface FailureListener {
        void onFailure(@RecentlyNonNull FormResult formResult);
    }

    public interface SuccessListener {
        void onSuccess(@RecentlyNonNull FormCallbacks formCallbacks);
    }
}
