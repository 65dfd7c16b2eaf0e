/*
 * Click handler for MainActivity's navigation controls. Actions 0 and 1 step back or forward in
 * the WebView history, and do nothing at either end of it. Any other value shows the exit dialog,
 * creating it on first use and reusing it after that.
 */
package app.melritix.ui;

import android.app.Dialog;
import android.view.View;

import net.prirolor.melritix.MainActivity;

/**
 * Listener klik tombol navigasi atau menu di toolbar MainActivity.
 * Parameter {@code action}: 0=goBack, 1=goForward, lainnya=showExitDialog.
 */
public final class MainNavClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainNavClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: // goBack
                if (activity.webView.canGoBack()) {
                    activity.webView.goBack();
                    return;
                }
                return;
            case 1: // goForward
                if (activity.webView.canGoForward()) {
                    activity.webView.goForward();
                    return;
                }
                return;
            default: // showExitDialog
                int state = MainActivity.STATE_INITIAL;
                Dialog dialog = activity.exitDialog;
                // There are three cases: an existing hidden dialog is shown, an existing showing
                // dialog is left alone, and a missing one is created below.
                if (dialog != null && !dialog.isShowing()) {
                    activity.exitDialog.show();
                    return;
                }
                // Reached only when the dialog exists and is already showing; returning avoids
                // calling show a second time.
                if (activity.exitDialog != null) {
                    return;
                }
                MainActivity mainActivity = activity;
                // Storing the new dialog in the activity field means later taps reuse this
                // instance instead of building another.
                mainActivity.exitDialog = mainActivity.createExitDialog();
                activity.exitDialog.show();
                return;
        }
    }
}
