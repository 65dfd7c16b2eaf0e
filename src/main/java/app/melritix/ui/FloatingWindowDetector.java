/*
 * Detects touches that arrive while another window partly or fully covers the activity and that
 * land inside its WebView. On such a touch it posts FloatingWindowExitRunnable to the main thread
 * and returns true. The context must be an Activity, because the WebView is found by walking that
 * activity's decor view. The public detected and reported flags are state other classes can read
 * and set. The two static helpers are a recursive file delete and a depth-first WebView search.
 */
package app.melritix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;

public final class FloatingWindowDetector {
    public boolean detected = false;
    public boolean reported = false;
    public final Context context;

    public FloatingWindowDetector(Context context) {
        this.context = context;
    }

    /**
     * Deletes children before the directory itself, because File.delete fails on a non-empty
     * directory. It stops at the first child that fails and returns false, leaving the rest. A
     * null file also gives false.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
        String[] list = file.list();
                for (String str : list) {
                    if (!deleteRecursively(new File(file, str))) {
            return false;
        }
                }
    }
    if (file == null) {
            return false;
        }
    return file.delete();
    }

    /**
     * Depth-first search in child order that returns the view itself if it is a WebView, otherwise
     * the first WebView among its descendants, or null if there is none.
     */
    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                WebView webView = findWebView(viewGroup.getChildAt(i));
                if (webView != null) {
                    return webView;
                }
            }
        }
        return null;
    }

    public final boolean detectFloatingWindow(MotionEvent motionEvent) {
        // Hanya event dari layar sentuh yang dianalisa.
        if (motionEvent.getSource() != InputDevice.SOURCE_TOUCHSCREEN) return false;
        // The source must equal SOURCE_TOUCHSCREEN exactly, so mouse, stylus or mixed sources
        // return false above before any flag is checked.
        int flags = motionEvent.getFlags();
        Log.i("FloatingWindowDetector", "MotionEvent flags: " + flags);
        // Either flag means that, when the event was delivered, another visible window overlapped
        // this one partly or fully.
        if ((flags & MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED) == MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED ||
            (flags & MotionEvent.FLAG_WINDOW_IS_OBSCURED) == MotionEvent.FLAG_WINDOW_IS_OBSCURED) {

            // The cast throws ClassCastException if the context is not an Activity.
            WebView webView = findWebView(((Activity) context).getWindow().getDecorView());
            if (webView != null) {
                int[] location = new int[2];
                webView.getLocationOnScreen(location);
                float rawX = motionEvent.getRawX();
                float rawY = motionEvent.getRawY();
                // Turns screen coordinates into WebView coordinates; for example, with the WebView
                // at (0, 200), a raw touch at (50, 250) gives (50, 50). That point counts as
                // inside because the bounds check includes the edges.
                float relX = rawX - location[0];
                float relY = rawY - location[1];

                // Sentuhan berada di dalam area WebView
                if (relX >= 0 && relY >= 0 && relX <= webView.getWidth() && relY <= webView.getHeight()) {
                    Log.i("FloatingWindowDetector", "Jendela mengambang terdeteksi berdasarkan flags");

                    // Posting to the main looper runs the exit step on the UI thread after the
                    // current event is handled, whichever thread calls this.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new FloatingWindowExitRunnable(this));
                    return true;
    }
}
            // Reached when the window is obscured but no WebView exists or the touch falls outside
            // it; false is then returned.
            Log.i("FloatingWindowDetector", "Event berasal dari WebView, diabaikan");
        }
        return false;
    }
}
