package app.melritix.ui;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.prirolor.melritix.MainActivity;

/**
 * WebChromeClient kustom untuk MainActivity yang menangani file input dan JavaScript alerts.
 */
public final class ChromeClient extends WebChromeClient {
    public final int action;
    public final MainActivity activity;

    public ChromeClient(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Only action 0 marks the detector as reported, and it does so for every page alert. The alert
     * is then handled the default way.
     */
    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        if (action == 0) {
            activity.touchGuard.reported = true;
        }
        return super.onJsAlert(webView, url, message, result);
    }

    /**
     * Every action value takes the same path. Returning true means the callback now belongs to
     * requestFilePathCallback, and WebView expects it to be answered exactly once.
     */
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        switch (action) {
            case 0:
                MainActivity.requestFilePathCallback(activity, filePathCallback, fileChooserParams);
                return true;
            case 1:
                MainActivity.requestFilePathCallback(activity, filePathCallback, fileChooserParams);
                return true;
            default:
                MainActivity.requestFilePathCallback(activity, filePathCallback, fileChooserParams);
                return true;
        }
    }
}
