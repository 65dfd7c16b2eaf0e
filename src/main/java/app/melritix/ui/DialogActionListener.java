/*
 * Button handler for dialogs; the action given to the constructor picks the effect. Action 0 ends
 * the whole process, 2 dismisses the dialog, and 1 or any other value cancels it.
 */
package app.melritix.ui;

import android.content.DialogInterface;

import net.prirolor.melritix.InputAddress;
import net.prirolor.melritix.MainActivity;

/**
 * Listener generik untuk klik tombol dialog.
 * Parameter {@code action}: 0=exit(0), 1=cancel(), 2=dismiss(), lainnya=cancel().
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogActionListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                int state = InputAddress.STATE_INITIAL;
                // System.exit terminates the process at once, without activity lifecycle
                // callbacks, so the return below is never reached.
                System.exit(0);
                return;
            }
            case 1: {
                int state = InputAddress.STATE_INITIAL;
                // cancel differs from dismiss by also firing the dialog's OnCancelListener, if one
                // is set, before it closes.
                dialog.cancel();
                return;
            }
            case 2: {
                int state = InputAddress.STATE_INITIAL;
                // NoticeRunnable uses action 2 for its confirm button, so that notice closes
                // without a cancel callback.
                dialog.dismiss();
                return;
            }
            default: {
                int state = MainActivity.STATE_INITIAL;
                dialog.cancel();
                return;
            }
        }
    }
}
