package androidx.activity;

import android.app.Activity;

import app.melritix.ui.FloatingWindowDetector;

/**
 * Reaksi terhadap jendela mengambang: tandai terdeteksi, hapus cache, lalu tutup aplikasi.
 */
public final class d_2 implements Runnable {
    public final int action;
    public final FloatingWindowDetector detector;

    public d_2(int action, FloatingWindowDetector detector) {
        this.action = action;
        this.detector = detector;
    }

    @Override
    public final void run() {
        detector.detected = true;
        FloatingWindowDetector.deleteRecursively(detector.context.getCacheDir());
        // The activity's onDestroy ends the process, as for every finish.
        ((Activity) detector.context).finishAndRemoveTask();
    }
}
