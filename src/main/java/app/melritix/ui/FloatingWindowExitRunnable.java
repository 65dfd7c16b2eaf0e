/*
 * Carries out the reaction to a covered window: it flags the detector, deletes the app's cache
 * directory and then finishes the activity together with its task.
 */
package app.melritix.ui;

import android.app.Activity;

/**
 * Reaksi terhadap jendela mengambang: tandai terdeteksi, hapus cache, lalu tutup aplikasi.
 */
public final class FloatingWindowExitRunnable implements Runnable {
    public final FloatingWindowDetector detector;

    /**
     * The detector's context must be an Activity, because run casts it to one.
     */
    public FloatingWindowExitRunnable(FloatingWindowDetector detector) {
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
