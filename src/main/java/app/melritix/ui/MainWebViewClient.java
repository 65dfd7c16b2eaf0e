/*
 * Keeps all navigation inside the WebView and reports page progress to MainActivity. A page start
 * turns the pull-to-refresh spinner on, and a page finish turns it off. Main-frame load errors are
 * recorded in WindowController's static fields. A form resubmission prompt is handled only by
 * clearing the clipboard.
 */
package app.melritix.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.prirolor.melritix.MainActivity;
import window.WindowController;

/**
 * WebViewClient kustom untuk MainActivity yang menangani events halaman web (load, redirect, error).
 */
public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFormResubmission(WebView webView, Message message, Message message2) {
        // Neither message is sent and super is not called; the only effect is replacing the
        // clipboard with an empty plain-text clip.
        ClipboardManager clipboardManager = (ClipboardManager) this.activity.getSystemService("clipboard");
        // getSystemService can return null, in which case nothing is done.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        // This pairs with onPageStarted, which turns the spinner on, so it shows only while a load
        // is in progress.
        this.activity.swipeRefreshLayout.setRefreshing(false);
        super.onPageFinished(webView, str);
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        this.activity.swipeRefreshLayout.setRefreshing(true);
        super.onPageStarted(webView, str, bitmap);
    }

    /**
     * Can fire for any failed request, not only the main page. A main-page error marks the page as failed
     * and records its URL in shared static state.
     */
    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Only main-frame failures count, so a failed image or script does not mark the page as
        // failed.
        if (webResourceRequest.isForMainFrame()) {
            WindowController.pageLoadOk = false;
            // Each main-frame failure overwrites the value, so it holds only the latest failed
            // URL.
            WindowController.errorUrl = webResourceRequest.getUrl().toString();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Loads every URL, of any scheme, in this same WebView and returns true, so the system
        // does not hand the link to another app.
        webView.loadUrl(str);
        return true;
    }
}
