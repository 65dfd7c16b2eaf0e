/*
 * Moves an AlertDialog to the bottom of the screen once it is shown by changing its window layout
 * attributes.
 */
package app.melritix.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

import net.prirolor.melritix.MainActivity;

/**
 * Listener saat dialog ditampilkan.
 * Memposisikan dialog di bagian bawah layar.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;

    public DialogShowListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int state = MainActivity.STATE_INITIAL;
        Dialog dialog = this.dialog;
        Window window = dialog.getWindow();
        // Fails fast with NullPointerException if the dialog has no window, instead of failing
        // later on getAttributes.
        Objects.requireNonNull(window);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 80 is Gravity.BOTTOM; with bottom gravity, y is an offset in pixels up from the bottom
        // edge, so 1200 lifts the dialog well above it.
        attributes.gravity = 80;
        attributes.y = 1200;
        
        // Writing the attributes back is what applies the change to the window.
        dialog.getWindow().setAttributes(attributes);
    }
}
