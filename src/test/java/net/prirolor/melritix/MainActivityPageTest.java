/*
 * Robolectric tests for the parts of MainActivity that react to the page and the device: the
 * WebView client, pull-to-refresh, the connectivity receiver, obscured touches, headset plugs and
 * the declared device admin receiver. Every test starts from MainActivityTest.launch, so the
 * activity is set up from a url extra with the main looper idle. WindowController's flags are
 * static and outlive a test, so the tests that read them set pageLoadOk themselves first.
 */
package net.prirolor.melritix;

import static net.prirolor.melritix.MainActivityTest.cachedFile;
import static net.prirolor.melritix.MainActivityTest.idle;
import static net.prirolor.melritix.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DeviceAdminReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import window.WindowController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPageTest {

    /**
     * A minimal main-frame GET request, enough for onReceivedError to read the failing URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void pageClientKeepsLinksShowsLoadingRecordsErrorsAndEmptiesTheClipboard() throws Exception {
        MainActivity activity = launch();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        // The client keeps every link inside this WebView: it returns true and loads the URL
        // itself, so the last loaded URL changes.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://ujian.sekolah.id/soal/2"));
        assertEquals("http://ujian.sekolah.id/soal/2", shadowOf(activity.webView).getLastLoadedUrl());
        // Page start and page finish switch the refresh indicator on and off.
        client.onPageStarted(activity.webView, "http://ujian.sekolah.id/soal/2", null);
        assertTrue(activity.swipeRefreshLayout.isRefreshing());
        client.onPageFinished(activity.webView, "http://ujian.sekolah.id/soal/2");
        assertFalse(activity.swipeRefreshLayout.isRefreshing());

        WindowController.pageLoadOk = true;
        // A DNS failure must set pageLoadOk to false and record the failed URL for the network
        // receiver to act on later.
        client.onReceivedError(activity.webView, request("http://ujian.sekolah.id/soal/3"), new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertFalse(WindowController.pageLoadOk);
        assertEquals("http://ujian.sekolah.id/soal/3", WindowController.errorUrl);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("jawaban", "jawaban"));
        // A form resubmission replaces the clipboard with an empty clip, so whatever was copied
        // before is gone.
        client.onFormResubmission(activity.webView, null, null);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Long press is disabled, and its listener consumes the event by returning true.
        assertFalse(activity.webView.isLongClickable());
        assertTrue(shadowOf(activity.webView).getOnLongClickListener().onLongClick(activity.webView));
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        MainActivity activity = launch();
        // SwipeRefreshLayout offers no getter for its listener, so the private mListener field is
        // read by reflection to fire a refresh directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);

        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefreshLayout)).onRefresh();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void networkBackReloadsOnlyAFailedPage() {
        MainActivity activity = launch();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The first broadcast comes with a good page and gives no reload. The second comes with a
        // failed page and gives one reload plus the flag reset. The third comes with no active
        // network and leaves the count at one.
        WindowController.pageLoadOk = true;
        activity.sendBroadcast(change);
        idle();
        assertEquals(0, shadowOf(activity.webView).getReloadInvocations());

        WindowController.pageLoadOk = false;
        activity.sendBroadcast(change);
        idle();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        assertTrue(WindowController.pageLoadOk);

        WindowController.pageLoadOk = false;
        // Null network info means no connection, which D_2 must treat as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.sendBroadcast(change);
        idle();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    /**
     * Builds a single-finger ACTION_DOWN from the touchscreen at x, y with the given flags, so
     * that FLAG_WINDOW_IS_OBSCURED can be set as a covering window would set it.
     */
    private static MotionEvent touch(float x, float y, int flags) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        pointer.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, new MotionEvent.PointerProperties[] {pointer},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, flags);
    }

    @Test
    public void obscuredTouchOnThePageDeletesTheCacheAndCloses() throws Exception {
        MainActivity activity = launch();
        File cached = cachedFile();
        // Robolectric's WebView has no size: a touch on its corner is inside it, one beside it is not.
        int[] page = new int[2];
        activity.webView.getLocationOnScreen(page);

        // An unobscured touch on the page and an obscured touch 10 pixels below it both leave the
        // guard quiet; only an obscured touch inside the page triggers it.
        activity.dispatchTouchEvent(touch(page[0], page[1], 0));
        activity.dispatchTouchEvent(touch(page[0], page[1] + 10, MotionEvent.FLAG_WINDOW_IS_OBSCURED));
        idle();
        assertFalse(activity.touchGuard.detected);
        assertFalse(activity.isFinishing());

        activity.dispatchTouchEvent(touch(page[0], page[1], MotionEvent.FLAG_WINDOW_IS_OBSCURED));
        idle();
        assertTrue(activity.touchGuard.detected);
        // The trigger deletes the cache file and finishes the activity, as
        // FloatingWindowExitRunnable does.
        assertFalse(cached.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headsetPlugWarnsWithTheSound() {
        MainActivity activity = launch();
        // State 0 is an unplug and must stay silent, while state 1 is a plug-in and must warn with
        // a toast and the sound.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());

        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertEquals("Dilarang menggunakan headset!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.soundPlayer.isPlaying());
    }

    @Test
    public void deviceAdminReceiverIsDeclared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName admin = new ComponentName(app, MelritixDeviceAdminReceiver.class);
        // Reads the receiver from the merged manifest and checks the bind permission and the
        // device_admin policy meta-data that device admin components require.
        ActivityInfo info = app.getPackageManager().getReceiverInfo(admin, PackageManager.GET_META_DATA);

        assertEquals("android.permission.BIND_DEVICE_ADMIN", info.permission);
        assertEquals(R.xml.device_admin, info.metaData.getInt(DeviceAdminReceiver.DEVICE_ADMIN_META_DATA));
        assertTrue(DeviceAdminReceiver.class.isAssignableFrom(Class.forName(info.name)));
    }
}
