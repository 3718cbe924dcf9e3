/*
 * Window and back handling for the open-account screen. configureActivity lets the window resize
 * for the soft keyboard so the page's form fields stay visible. registerBackCallback routes the
 * system back gesture to onBack on Android 13 and later (earlier versions reach onBackPressed)
 * and returns the Runnable that undoes the registration.
 */
package app.status;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class OpenAccountUiHelper {
    public static void configureActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static Runnable registerBackCallback(Activity activity, Runnable onBack) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return () -> { };
        }
        final OnBackInvokedDispatcher dispatcher = activity.getOnBackInvokedDispatcher();
        final OnBackInvokedCallback callback = onBack::run;
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        return () -> dispatcher.unregisterOnBackInvokedCallback(callback);
    }
}
