package app.melritix.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog sederhana berisi informasi "About".
 */
public class AboutDialogFragment extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext throws IllegalStateException if the fragment is not attached, so the
        // dialog can only be built while it is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        
        // Mengatur judul dan isi pesan
        builder.setTitle("About");
        String message = "Copyright \u00a9Contoh Studio\nJika ada pertanyaan atau ingin modifikasi sesuai kebutuhan, WhatsApp ke nomor -> 080000000000";
        builder.setMessage(message);
        
        // Mengatur tombol OK
        builder.setPositiveButton("OK", null);
        
        // Mengembalikan hasil dialog
        return builder.create();
    }
}
