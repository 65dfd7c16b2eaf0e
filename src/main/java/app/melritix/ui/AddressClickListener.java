/*
 * Handles clicks on the InputAddress screen; the action given to the constructor picks one of
 * three effects. Action 0 validates the typed text and either opens MainActivity with it or shows
 * an error snackbar. Action 1 starts the gallery image picker. Every other value asks the activity
 * to reopen its last address. The activity reference is used to read its input views and to start
 * the next screen.
 */
package app.melritix.ui;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;

import net.prirolor.melritix.InputAddress;
import net.prirolor.melritix.MainActivity;
import net.prirolor.melritix.R;

/**
 * Listener klik generik di InputAddress.
 * Parameter {@code action}: 0=buka alamat di MainActivity, 1=pilih gambar dari galeri,
 * lainnya=openLastAddress.
 */
public final class AddressClickListener implements View.OnClickListener {
    public final int action;
    public final InputAddress activity;

    public AddressClickListener(InputAddress activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: { // buka alamat yang diketik
                int state = InputAddress.STATE_INITIAL;
                // The keyboard is hidden first in either outcome, so it cannot cover the error
                // snackbar or stay open into the next screen.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String url = activity.addressInput.getText().toString().trim();
                if (!url.isEmpty() && !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("www.")) {
                    activity.addressLayout.setErrorEnabled(false);
                    Intent intent = new Intent(activity, MainActivity.class);
                    // The extra carries the untrimmed field text, so " abc " passes the check as
                    // "abc" but is sent with its spaces.
                    intent.putExtra("url", activity.addressInput.getText().toString());
                    activity.startActivity(intent);
                    // Finishing removes the address screen, so going back from MainActivity does
                    // not return here.
                    activity.finish();
                } else {
                    View content = activity.findViewById(android.R.id.content);
                    // Duration 0 is Snackbar.LENGTH_LONG.
                    Snackbar.make(content, content.getResources().getText(R.string.error_invalid_url), 0).show();
                }
                return;
            }
            case 1: { // pilih gambar dari galeri
                int state = InputAddress.STATE_INITIAL;
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                // The picked image comes back through the activity's onActivityResult with request
                // code 1.
                activity.startActivityForResult(intent, 1);
                return;
            }
            default: {
                int state = InputAddress.STATE_INITIAL;
                activity.openLastAddress();
                return;
            }
        }
    }
}
