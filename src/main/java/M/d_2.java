package M;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.prirolor.melritix.MainActivity;

/**
 * Tarik untuk menyegarkan: memuat ulang halaman di WebView.
 */
public final class d_2 implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public d_2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.webView.reload();
    }
}
