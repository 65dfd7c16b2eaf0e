/*
 * Watches connectivity broadcasts and reloads the WebView when a network is active and connected,
 * but only if WindowController records that the last page load failed. After reloading it marks
 * the load as good, so later broadcasts do not reload again.
 */
package e;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.prirolor.melritix.MainActivity;
import window.WindowController;

/**
 * Receiver perubahan jaringan: memuat ulang halaman yang gagal dimuat saat jaringan kembali.
 */
public final class D_2 extends BroadcastReceiver {
    public final MainActivity activity;

    public D_2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is null when no network is up, and the check below treats that
        // as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected() && !WindowController.pageLoadOk) {
            activity.webView.reload();
            WindowController.pageLoadOk = true;
        }
    }
}
