package app.melritix.ui;

import net.prirolor.melritix.SplashScreen;

/**
 * Thread untuk menunggu sebelum menutup splash screen.
 */
public final class SplashDelayThread extends Thread {
    public final SplashScreen screen;

    public SplashDelayThread(SplashScreen screen) {
        this.screen = screen;
    }

    /**
     * Waits about two seconds off the UI thread. startInputAddress runs in finally, so the splash also
     * closes if the wait is interrupted.
     */
    @Override
    public final void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            SplashScreen.startInputAddress(this.screen);
        }
    }
}
