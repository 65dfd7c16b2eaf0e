/*
 * Reloads the activity's WebView whenever the user pulls the page down; the page client clears the
 * refresh indicator again when loading finishes.
 */
package app.melritix.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.prirolor.melritix.MainActivity;

/**
 * Tarik untuk menyegarkan: memuat ulang halaman di WebView.
 */
public final class PageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public PageRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.webView.reload();
    }
}
