/*
 * Leaves fullscreen on a double tap. If the window has the fullscreen flag, it clears the flag,
 * shows the action bar and MainActivity's three buttons, and unchecks the fullscreen menu item. It
 * returns true in every case, so double taps are consumed even when not in fullscreen.
 */
package app.melritix.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.ActionBar;

import java.util.Objects;

import net.prirolor.melritix.MainActivity;

/**
 * Listener double-tap untuk keluar dari fullscreen mode.
 */
public final class FullscreenGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final MainActivity activity;

    public FullscreenGestureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN; the masked test is true only while
        // that flag is set.
        if ((this.activity.getWindow().getAttributes().flags & 1024) == 1024) {
            int state = MainActivity.STATE_INITIAL;
            this.activity.getWindow().clearFlags(1024);
            ActionBar actionBar = this.activity.getSupportActionBar();
            // Throws if the activity has no action bar.
            Objects.requireNonNull(actionBar);
            actionBar.show();
            // 0 is View.VISIBLE.
            this.activity.firstButton.setVisibility(0);
            this.activity.secondButton.setVisibility(0);
            this.activity.thirdButton.setVisibility(0);
            // Unchecking keeps the menu's fullscreen toggle matched to the window state just
            // restored.
            this.activity.fullscreenMenuItem.setChecked(false);
        }
        return true;
    }
}
