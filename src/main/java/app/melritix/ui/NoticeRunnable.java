/*
 * UI work posted for InputAddress. Action 0 opens a notice dialog that cannot be cancelled. It
 * says the app must be pinned and that using floating windows, headsets or the home, back and
 * recent buttons is forbidden. Any other value shows a short "not found" toast.
 */
package app.melritix.ui;

import android.app.AlertDialog;
import android.widget.Toast;

import net.prirolor.melritix.InputAddress;

/**
 * Runnable generik untuk operasi UI di InputAddress.
 * Parameter {@code action}: 0=tampilkan pemberitahuan awal, lainnya=toast hasil tidak ditemukan.
 */
public final class NoticeRunnable implements Runnable {
    public final int action;
    public final InputAddress activity;

    public NoticeRunnable(InputAddress activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: { // pemberitahuan awal
                int state = InputAddress.STATE_INITIAL;
                // With setCancelable(false), back presses and outside touches cannot close the
                // notice. Only its button can, and that button is wired to DialogActionListener
                // action 2, which dismisses it.
                new AlertDialog.Builder(activity).setTitle("Mohon dibaca!!!").setMessage("Aplikasi ini harus disematkan, Klik tombol \"Mengerti atau Got it atau OK\" setelah aktivitas ini.\n\nBeberapa perangkat mungkin terdeteksi menggunakan jendela mengambang walaupun tidak membukanya. \n\nBila terjadi seperti itu, matikan \"Notifikasi Melayang atau Pintasan Game Turbo atau fitur Jendela Mengambang atau gelembung pintasan atau layar belah atau bilah samping cerdas\" di Setting atau Pengaturan\n\nAplikasi akan keluar ketika membuka aplikasi lain melalui Floating Window (Jendela Mengambang).\n\nDan dilarang keras menggunakan headset/earphone/handsfree dan tombol navigasi (home, back dan recent)").setCancelable(false).setPositiveButton("Mengerti", new DialogActionListener(2)).show();
                return;
            }
            default: { // hasil tidak ditemukan
                int state = InputAddress.STATE_INITIAL;
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, "Hasil tidak ditemukan", 0).show();
                return;
            }
        }
    }
}
