/*
 * Shows an input dialog for a service code. When the entered text parses as hexadecimal and
 * NativeHelper.verifyPurchaseCode accepts it with DeviceInfo.getCode(), it saves the purchase
 * state on the current activity and shows a toast. Labeled blocks route control: leaving codeReady
 * goes on to parsing, leaving logError goes to the log call, and each plain return skips logging.
 * Closing the dialog triggers DialogDismissListener, which refreshes the activity UI 250 ms later.
 */
package app.settings;

import app.activity.BillingBaseActivity;
import app.config.DeviceInfo;
import app.core.AppUtils;
import app.core.ReferenceUtils;
import app.logging.ErrorLogger;
import app.playlist.InputDialog;
import app.preferences.ServiceCodeFragmentBase;
import app.utils.ToastPosition;

import android.text.TextUtils;

import com.syterel.vinylage.Classes.Helpers.NativeHelper;

public class ServiceCodeFragment extends ServiceCodeFragmentBase {
   @Override
   public final void showServiceCodeDialog() {
      try {
         InputDialog dialog = InputDialog.newInstance(2131886402, 2131886403, com.syterel.vinylage.R.attr.pickerDialogIcon, "");
         dialog.inputListener = new InputDialog.OnInputListener() {
            @Override
            public final void onInput(String input) {
               ServiceCodeFragment fragment = ServiceCodeFragment.this;

               Exception error;
               BillingBaseActivity activity;
               String code;
               logError: {
                  codeReady: {
                     try {
                        activity = ReferenceUtils.getCurrentActivity();
                        // Empty input or no current activity returns without any message.
                        if (!TextUtils.isEmpty(input) && activity != null) {
                           // The code is hexadecimal; separators typed by the user are stripped
                           code = input.trim().replace(" ", "").replace("-", "").replace(",", "").replace(".", "");
                           break codeReady;
                        }
                     } catch (Exception e) {
                        error = e;
                        break logError;
                     }

                     return;
                  }

                  try {
                     // This first parse only checks that the text is valid hex, and a failure
                     // returns quietly without logging. For example "12ab-34" becomes "12ab34" and
                     // passes, while "xyz", or sixteen f digits that exceed Long.MAX_VALUE, end
                     // here.
                     Long.parseLong(code, 16);
                  } catch (Exception e) {
                     return;
                  }

                  try {
                     // A false result returns silently, with no toast.
                     if (!NativeHelper.verifyPurchaseCode(0, Long.parseLong(code, 16), DeviceInfo.getCode())) {
                        return;
                     }

                     // The purchase state is saved before the toast; an exception from either
                     // reaches ErrorLogger.
                     activity.savePurchaseState();
                     AppUtils.showToastAt(fragment.f0(), fragment.i0().getString(2131886359), ToastPosition.Bottom);
                     return;
                  } catch (Exception e) {
                     error = e;
                  }
               }

               ErrorLogger.log(error);
            }
         };
         dialog.dismissListener = new DialogDismissListener();
         dialog.W0(E, "showServiceCodeDialog");
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }
}
