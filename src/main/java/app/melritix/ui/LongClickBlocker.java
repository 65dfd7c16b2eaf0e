/*
 * Returns true for every long click, which consumes it, so the view's own long-press handling,
 * such as a context menu, never runs.
 */
package app.melritix.ui;

import android.view.View;

import net.prirolor.melritix.MainActivity;

/**
 * Blokir long-click dengan mengonsumsi event-nya.
 */
public final class LongClickBlocker implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        int state = MainActivity.STATE_INITIAL;
        return true;
    }
}
