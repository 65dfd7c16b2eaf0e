/*
 * Work posted for MainActivity; the action picks what runs. Action 0 clears the back-key-held flag
 * and then shows the back-press warning. Action 1 dismisses the snackbar. Any other value closes
 * the loading dialog if it is open.
 */
package app.melritix.ui;

import android.app.Dialog;

import net.prirolor.melritix.MainActivity;

/**
 * Runnable generik untuk berbagai operasi UI di MainActivity.
 * Parameter {@code action}: 0=backKeyHeld, 1=snackbar.dismiss(), lainnya=dismiss dialog.
 */
public final class MainActionRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActionRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: // backKeyHeld warning
                activity.backKeyHeld = false;
                activity.showBackPressedWarning();
                return;
            case 1: // snackbar.dismiss()
                // The activity's snackbar must be set when action 1 runs, or this throws
                // NullPointerException.
                activity.snackbar.dismiss();
                return;
            default: // dismiss loadingDialog
                Dialog loadingDialog = activity.loadingDialog;
                // Checking for null and isShowing makes a late run harmless when the dialog was
                // never created or is already closed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                return;
        }
    }
}
