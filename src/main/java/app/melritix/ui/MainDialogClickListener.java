/*
 * Button handler for MainActivity dialogs. Action 0 hands off to the static clearCacheAndExit.
 * Every other value calls enforceDeviceOwnerLock and then dismisses the dialog.
 */
package app.melritix.ui;

import android.content.DialogInterface;

import net.prirolor.melritix.MainActivity;

/**
 * Listener klik tombol untuk berbagai dialog MainActivity.
 * Parameter {@code action}: 0=clearCacheAndExit, lainnya=enforceDeviceOwnerLock lalu dismiss.
 */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                MainActivity.clearCacheAndExit(activity);
                return;
            default:
                int state = MainActivity.STATE_INITIAL;
                // The lock is requested while the dialog is still on screen; the dialog is
                // dismissed only after that call returns.
                activity.enforceDeviceOwnerLock();
                dialog.dismiss();
                return;
        }
    }
}
