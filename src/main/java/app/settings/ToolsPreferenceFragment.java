/*
 * Tools settings screen that hides its purchase preference once purchases are enabled and offers
 * cleanup and confirm dialogs. v0 registers it as a purchase listener on the current
 * BillingBaseActivity and applies MediaUtils.isEnabled() at once. x0 unregisters it. The confirm
 * dialog hands its result to CleanSettingsAction, built with this fragment and the given context.
 */
package app.settings;

import app.activity.BillingBaseActivity;
import app.cleanup.CleanSettingsAction;
import app.compat.AndroidUtils;
import app.core.ReferenceUtils;
import app.dialogs.DialogButtons;
import app.format.StringFormatter;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.media.MediaUtils;
import app.picker.IconListDialog;
import app.playback.NowPlaying;
import app.playlist.ConfirmDialog;
import app.preferences.ToolsPreferenceFragmentBase;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class ToolsPreferenceFragment extends ToolsPreferenceFragmentBase implements BillingBaseActivity.PurchaseStateListener {
   @Override
   public final void onPurchaseChanged(boolean enabled) {
      // Only true changes anything; false leaves the preference as it is.
      if (enabled) {
         try {
            PreferenceScreen screen = (PreferenceScreen)findPreference("pref_screen");
            // Nulling purchasePreference after removal makes a repeated true call do nothing.
            if (screen != null && this.purchasePreference != null) {
               screen.removePreference(this.purchasePreference);
               this.purchasePreference = null;
            }
         } catch (Exception e) {
            try {
               ErrorLogger.log(e);
            } catch (Exception e1) {
               ErrorLogger.log(e1);
            }
         }

      }
   }

   @Override
   public final void showCleanupDialog() {
      ArrayList items = AndroidUtils.buildIconItems();
      IconListDialog dialog = new IconListDialog();
      // When ServiceLocator returns no NowPlaying, the dialog keeps its default style.
      NowPlaying nowPlaying = (NowPlaying)ServiceLocator.get(NowPlaying.class);
      if (nowPlaying != null) {
         dialog.setStyle(DialogFragment.STYLE_NORMAL, nowPlaying.getDialogStyle());
      }

      dialog.items = items;
      dialog.formatter = new StringFormatter(12);
      dialog.show(this.e0(), IconListDialog.class.getSimpleName());
   }

   @Override
   public final void showConfirmDialog(Context context) {
      ConfirmDialog dialog = ConfirmDialog.newInstance(this.f0(), 2131886604, 2131886607, DialogButtons.YesNo, com.syterel.vinylage.R.attr.confirmDialogIcon);
      dialog.listener = new CleanSettingsAction(this, context);
      dialog.show(this.e0(), "cleanSettings");
   }

   @Override
   public final void restartIfActive() {
      try {
         BillingBaseActivity activity = ReferenceUtils.getCurrentActivity();
         // The purchase dialog is shown only when there is a current activity whose purchased flag
         // is set.
         if (activity == null || !activity.purchased) {
            return;
         }

         activity.showPurchaseDialog();
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public final void v0(Bundle bundle) {
      // super.v0 runs outside the try, so its exceptions propagate; only registration and the
      // initial state are guarded.
      super.v0(bundle);

      try {
         BillingBaseActivity activity = ReferenceUtils.getCurrentActivity();
         if (activity != null) {
            activity.purchaseListeners.add(this);
         }

         // Applying the current state right after registration covers a purchase made before this
         // screen opened.
         this.onPurchaseChanged(MediaUtils.isEnabled());
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public final void x0() {
      try {
         // Removal takes effect only if this is the same activity that v0 registered with.
         BillingBaseActivity activity = ReferenceUtils.getCurrentActivity();
         if (activity != null) {
            activity.purchaseListeners.remove(this);
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

      super.x0();
   }
}
