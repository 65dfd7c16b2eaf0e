package app.melritix.ui;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import alert.AlertBuilder;
import alert.AlertParams;

/**
 * Dialog sederhana berisi informasi "About".
 */
public class AboutDialogFragment extends DialogFragment {

    /**
     * Builds the dialog from a fixed title, message and one OK button. All text is written inline
     * rather than taken from string resources, so it is never translated.
     */
    @Override
    public final Dialog I() {
        AlertBuilder builder = new AlertBuilder(C());
        
        // Mengatur judul dan isi pesan
        builder.setTitle("About");
        String message = "Copyright \u00a9Contoh Studio\nJika ada pertanyaan atau ingin modifikasi sesuai kebutuhan, WhatsApp ke nomor -> 080000000000";
        ((AlertParams)builder.params).message = message;
        
        // Mengatur tombol OK
        ((AlertParams)builder.params).positiveButtonText = "OK";
        ((AlertParams)builder.params).positiveButtonListener = null;
        
        // Mengembalikan hasil dialog
        return builder.create();
    }
}
