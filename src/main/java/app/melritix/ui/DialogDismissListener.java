/*
 * When the dialog it is attached to closes, it calls MainActivity's static showMyDialog with the
 * held activity, so closing that dialog leads straight into showing one again.
 */
package app.melritix.ui;

import android.content.DialogInterface;

import net.prirolor.melritix.MainActivity;

/**
 * Listener saat dialog ditutup.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MainActivity.showMyDialog(this.activity);
    }
}
