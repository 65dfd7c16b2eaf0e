/*
 * Runs a locked-down, full-screen WebView session. onCreate picks an address from the launching
 * intent's "qrText", "qrFromGallery" or "url" extras and loads it through loadAddress, which first
 * wipes web storage and cookies. It then asks for overlay permission and, once granted, pins the
 * task via enforceDeviceOwnerLock. While running, the back key, headset plug-in and loss of window
 * focus each trigger a warning, mostly with the warning sound at maximum music volume. Fields are
 * public and the static helpers take the activity as an argument, so outside classes can reach the
 * dialogs, handler, sound player and file-chooser callback.
 */
package net.prirolor.melritix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import app.melritix.ui.AboutDialogFragment;
import app.melritix.ui.ChromeClient;
import app.melritix.ui.DialogActionListener;
import app.melritix.ui.DialogDismissListener;
import app.melritix.ui.DialogShowListener;
import app.melritix.ui.FloatingWindowDetector;
import app.melritix.ui.FullscreenGestureListener;
import app.melritix.ui.LongClickBlocker;
import app.melritix.ui.MainActionRunnable;
import app.melritix.ui.MainDialogClickListener;
import app.melritix.ui.MainNavClickListener;
import app.melritix.ui.MainWebViewClient;
import app.melritix.ui.PageRefreshListener;

import e.D_2;

import java.io.File;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    // vars
    public MenuItem fullscreenMenuItem;
    /**
     * Reassigned in loadAddress by the same findViewById lookup, so it always refers to the
     * layout's webBrowser view.
     */
    public WebView webView;
    /**
     * Holds the indefinite fullscreen hint shown from onOptionsItemSelected.
     */
    public Snackbar snackbar;

    /**
     * Set in onMenuOpened and cleared in onOptionsMenuClosed; opening the menu takes focus from
     * the window, and this flag keeps onWindowFocusChanged from treating that as leaving the app.
     */
    public boolean menuOpened = false;
    /**
     * Registered in onCreate and unregistered and nulled in onDestroy, so each registration is
     * undone only once.
     */
    public HeadsetPlugReceiver headsetReceiver;
    /**
     * Registered for connectivity-change broadcasts in onCreate and unregistered in onDestroy.
     */
    public D_2 networkReceiver;
    public AudioManager audioManager;
    /**
     * Created from R.raw.warning; MediaPlayer.create returns null on failure and onDestroy nulls
     * it after release, so every caller checks for null first.
     */
    public MediaPlayer soundPlayer;
    /**
     * Built in onWindowFocusChanged; dismissed in onDestroy if it is still showing.
     */
    public AlertDialog overlayDialog;
    /**
     * Set by showMyDialog; while it shows, onWindowFocusChanged raises no overlay alert.
     */
    public Dialog loadingDialog;
    /**
     * Built on the thread that creates the activity; showMyDialog replaces it with a new Handler.
     */
    public Handler handler = new Handler();
    public SwipeRefreshLayout swipeRefreshLayout;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Set on the first back ACTION_DOWN; an ACTION_UP that finds it true counts as a short press
     * and shows the warning.
     */
    public boolean backKeyHeld = false;
    /**
     * Holds at most one pending WebView file-chooser request; it is answered and nulled in
     * onActivityResult for request code 1.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Partial wake lock acquired with a timeout in onCreate and released in onDestroy only if
     * still held.
     */
    public PowerManager.WakeLock wakeLock;
    public static final int STATE_INITIAL = 0;

    public GestureDetector gestureDetector;
    /**
     * Every touch is passed to it until its detected flag is set; its detected and reported flags
     * also suppress the focus-loss alert.
     */
    public FloatingWindowDetector touchGuard;
    /**
     * Built eagerly in onCreate; while it shows, losing focus does not raise the overlay alert.
     */
    public AlertDialog exitDialog;
    public Button firstButton, secondButton, thirdButton;
    public Toolbar toolbar;
    /**
     * Posted 500 ms after the first back press-down; removed on key repeat or release.
     */
    public final MainActionRunnable backLongPressRunnable = new MainActionRunnable(this, 0);

    @SuppressLint({"SetJavaScriptEnabled", "MissingInflatedId"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        webView = (WebView) findViewById(R.id.webBrowser);
        firstButton = (Button) findViewById(R.id.firstButton);
        secondButton = (Button) findViewById(R.id.secondButton);
        thirdButton = (Button) findViewById(R.id.thirdButton);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        // menutup aplikasi dan menghapus cache jika dibuka dalam mode multi window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean isInMultiWindowMode = isInMultiWindowMode();
            if (isInMultiWindowMode) {
                callSuperFinishAndRemoveTask();
                Context context = getApplicationContext();
                try {
                    // The boolean result is ignored; a failed listing throws from requireNonNull
                    // inside deleteRecursively and is only printed here.
                    deleteRecursively(context.getCacheDir());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The timeout is 10 * 60 * 1000 = 600000 ms, after which the system releases the lock by
        // itself.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp:WakeLockTag");
        int timeout = 10 * 60 * 1000; // 10 menit
        wakeLock.acquire(timeout);

        // FLAG_SECURE keeps the window out of screenshots, screen recording and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Setup the flags
        getWindow().getDecorView().setSystemUiVisibility( // fullscreen
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // The local variable shadows the field, so it is copied into this.toolbar before use.
        Toolbar toolbar = findViewById(R.id.materialToolbar);
        this.toolbar = toolbar;
        // pasang toolbar sebagai action bar
        setSupportActionBar(toolbar);

        // mengeset warna title pada toolbar
        @ColorInt int themeColor = ContextCompat.getColor(this, R.color.toolbarTitle);

        this.toolbar.setTitleTextColor(themeColor);

        // Register BroadcastReceiver
        D_2 networkChangeReceiver = new D_2(this);
        this.networkReceiver = networkChangeReceiver;
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkChangeReceiver, filter);

        // The extras choose the source: qrText wins whenever present (ChromeClient mode 1),
        // otherwise qrFromGallery (mode 2), otherwise url (mode 0).
        String textQr = getIntent().getStringExtra("qrText");
        String galleryQr = getIntent().getStringExtra("qrFromGallery");
        // untuk fitur refresh layer
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        // posisi indikator refresh: tanpa skala, dari 0 sampai 250
        swipeRefreshLayout.setProgressViewOffset(false, 0, 250);

        swipeRefreshLayout.setOnRefreshListener(new PageRefreshListener(this));

        if (textQr == null && galleryQr == null) {
            String urlText = getIntent().getStringExtra("url");
            loadAddress(urlText);

            // The ChromeClient must be set after loadAddress, because loadAddress installs a plain
            // WebChromeClient that would replace it.
            webView.setWebChromeClient(new ChromeClient(this, 0));
        } else if (textQr == null) {
            // Reads the same extra already held in galleryQr.
            final String url  = getIntent().getStringExtra("qrFromGallery");
            loadAddress(url);

            webView.setWebChromeClient(new ChromeClient(this, 2));
        } else {
            final String url  = getIntent().getStringExtra("qrText");
            loadAddress(url);
            webView.setWebChromeClient(new ChromeClient(this, 1));
        }
        firstButton.setOnClickListener(new MainNavClickListener(this, 0));
        secondButton.setOnClickListener(new MainNavClickListener(this, 1));
        thirdButton.setOnClickListener(new MainNavClickListener(this, 2));

        // Either opens the overlay settings screen or, if already permitted, pins the task at
        // once.
        requestOverlayPermission();

        // Without overlay permission the keep-screen-on flag is dropped, so the screen may time
        // out normally.
        if (!Settings.canDrawOverlays(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        touchGuard = new FloatingWindowDetector(this);

        // dialog exit
        exitDialog = createExitDialog();

        // Fed every touch from dispatchTouchEvent.
        this.gestureDetector = new GestureDetector(this, new FullscreenGestureListener(this));

        this.soundPlayer = MediaPlayer.create(this, R.raw.warning);
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        this.headsetReceiver = new HeadsetPlugReceiver();
        registerReceiver(headsetReceiver, headsetFilter);
}

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_bar_menu, menu);
        // Kept so other code can reach the fullscreen item; onPrepareOptionsMenu refreshes it.
        fullscreenMenuItem = menu.findItem(R.id.fullScreen);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Released before the exit check below, because System.exit skips anything after it.
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        // Jangan lupa unregister BroadcastReceiver saat Activity dihancurkan
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        // Dismissing a still-showing dialog avoids leaking its window when the activity goes away.
        if (overlayDialog != null && overlayDialog.isShowing()) {
            overlayDialog.dismiss();
        }

        // When finishing, the process ends here, so the wake lock release and finishAndRemoveTask
        // below run only when the activity is destroyed without finishing, such as on recreation.
        if (isFinishing()) {
            System.exit(0);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        finishAndRemoveTask();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.about) {
            DialogFragment dialogFragment = new AboutDialogFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            dialogFragment.show(fragmentManager, "AboutDialogFragmentTag");
        }

        // A dialog that is already showing is left alone; a null one is rebuilt before showing.
        if (id == R.id.exitApp) {
            if (exitDialog == null) {
                // buat jika dialog belum pernah dibuat (null)
                exitDialog = createExitDialog();
                exitDialog.show();
            } else if (exitDialog != null && !exitDialog.isShowing()) { // jika exitDialog != null
                // tampilkan jika belum tampil, jika sudah tampil batalkan
                exitDialog.show();
            }
        }

        // Unchecking only clears the check mark; bars and buttons are not restored in this method.
        if (id == R.id.fullScreen) {
            if (item.isChecked()) {
                item.setChecked(false);
            } else {
                item.setChecked(true);

                final View decorView = getWindow().getDecorView();

                String notif = "Ketuk dua kali di layar untuk kembali ke tampilan default";
                // -2 is Snackbar.LENGTH_INDEFINITE, so the hint stays until dismissed.
                snackbar = Snackbar.make(decorView, notif, -2); // tampil terus sampai ditutup
                snackbar.show();
                // A MainActionRunnable with code 1 runs on the decor view 5 seconds later.
                decorView.postDelayed(new MainActionRunnable(this, 1), 5000);

                this.toolbar.setVisibility(View.GONE);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide(); // menyembunyikan support actionbar
                }
                this.firstButton.setVisibility(View.GONE);
                this.secondButton.setVisibility(View.GONE);
                this.thirdButton.setVisibility(View.GONE);
                // Adding FLAG_FULLSCREEN while clearing FLAG_FORCE_NOT_FULLSCREEN lets the status
                // bar actually hide.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            // Only the fullscreen item returns early; about and exit also fall through to the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ======================= pembuatan dialog exit =========================

    public final AlertDialog createExitDialog() {
        // Not cancelable, so back or an outside tap cannot close it; only Ya
        // (MainDialogClickListener code 0) or Tidak (DialogActionListener code 3) can.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Keluar");
        dialog.setMessage("Yakin keluar dari aplikasi ?");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Ya", new MainDialogClickListener(this, 0));
        dialog.setNegativeButton("Tidak", new DialogActionListener(3));

        return dialog.create();
    }

    // ====
    // ====== DIALOG INSTRUKSI OVERLAY ======
    // ====
    public final void requestOverlayPermission() {
        // The 5469 request code routes the settings result back to onActivityResult, which calls
        // this again until permission is granted. The user therefore keeps returning to the
        // settings screen until they allow overlays.
        if (!Settings.canDrawOverlays(this)) {
            // Jika izin belum diberikan, minta izin
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 5469);
        } else {
            // Izin sudah diberikan, lanjutkan dengan logika aplikasi
            enforceDeviceOwnerLock();
        }
    }

    // DialogInstruction
    public final void enforceDeviceOwnerLock() {
        // When the app is not allowlisted as device owner, startLockTask falls back to screen
        // pinning, which the user must confirm on a system prompt.
        startLockTask();

        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName adminComponentName = new ComponentName(this, MelritixDeviceAdminReceiver.class);

        boolean isDeviceOwner = devicePolicyManager.isDeviceOwnerApp(getApplicationContext().getPackageName());
        // Check if device admin is active
        boolean isAdminActive = devicePolicyManager.isAdminActive(adminComponentName);

        // The reminder appears when either check fails, that is, whenever pinning needs the user's
        // confirmation.
        if (!isDeviceOwner || !isAdminActive) {
            AlertDialog.Builder overlayRequestDialog = new AlertDialog.Builder(MainActivity.this);
            overlayRequestDialog.setTitle("Pengingat!!");
            overlayRequestDialog.setMessage("Klik tombol \"Mengerti atau Got it atau OK\". Jika tidak, aplikasi ini akan tertutup. \n\nKemudian klik sembarang untuk menutup pesan ini");
            overlayRequestDialog.setCancelable(true);

            // OnDismiss Callback
            AlertDialog dlg = overlayRequestDialog.create();

            // Show and dismiss behaviour live in separate listener classes; the dismiss listener
            // gets the activity.
            dlg.setOnShowListener(new DialogShowListener(dlg));  // Menggunakan listener terpisah
            dlg.setOnDismissListener(new DialogDismissListener(this));

            dlg.show();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void loadAddress(String toLoad) {
        // Reads the view again so the method also works when webView has not been assigned yet.
        webView = findViewById(R.id.webBrowser);
        WebSettings webSettings = webView.getSettings();
        // DOM storage and JavaScript are enabled here on every load, not only once.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("utf-8");

        // memaksakan merender elemen WebView dengan layer keras
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Replaces both clients on every load; callers needing ChromeClient must set it
        // afterwards.
        webView.setWebViewClient(new MainWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        // A consuming long-click listener plus setLongClickable(false) block the long-press text
        // selection and context menus.
        webView.setOnLongClickListener(new LongClickBlocker());
        webView.setLongClickable(false);

        // hapus cache data
        WebStorage.getInstance().deleteAllData();
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        webView.loadUrl("http://" + toLoad);
    }

    public final void showBackPressedWarning() {
        // A duration of 0 is Snackbar.LENGTH_SHORT.
        Snackbar snackbar = Snackbar.make(coordinatorLayout,
                "Dilarang mengklik tombol back!", 0);
        View snackView = snackbar.getView();

        // The cast holds only because the snackbar is anchored to the CoordinatorLayout; TOP
        // gravity moves it above the page.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) snackView.getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
        snackView.setLayoutParams(layoutParams);

        snackbar.show();
        // event sound warning play
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volumeMusicMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Flag 0 sets the music stream to its maximum without showing the volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeMusicMax,0);

        // Pastikan untuk selalu memperiksa status mediaplayer agar tidak "Fatal Exception: main"
        if (soundPlayer != null) {
            // Rewinding a clip that is still playing makes start() replay it from the beginning
            // instead of continuing.
            if (soundPlayer.isPlaying())
                soundPlayer.seekTo(0);
            soundPlayer.start();
        }
    }
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Memeriksa interaksi dengan tombol back
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Trace: first down (repeat 0) sets backKeyHeld, posts the runnable and is consumed.
            // Auto-repeat downs cancel the runnable. An up with backKeyHeld warns and cancels. An
            // up without it goes to the superclass.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    backKeyHeld = true;
                    handler.postDelayed(backLongPressRunnable, 500); // Durasi tahan tombol Back
                    return true;
                }
                // Reached only for auto-repeat downs while the key is held; the event is still
                // consumed below.
                handler.removeCallbacks(backLongPressRunnable);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (backKeyHeld) {
                    // Tombol Back dilepaskan sebelum durasi yang ditentukan, memperlakukannya sebagai klik singkat
                    backKeyHeld = false;
                    // Lakukan logika ketika tombol Back dilepas sebelum durasi yang ditentukan
                    showBackPressedWarning();
                } else {
                    // Only this up-path lets a back event reach the default handling.
                    return super.dispatchKeyEvent(event);
                }
                // Hentikan Runnable untuk tombol Back
                handler.removeCallbacks(backLongPressRunnable);
            }
            // Konsumsi event di sini
            return true;
        }
        // Tindakan default untuk menangani event kunci lainnya
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onBackPressed() {
        // Any back press that reaches the default path also just warns, so back never leaves the
        // page.
        showBackPressedWarning();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Detection runs on each touch until touchGuard reports a detection; after that the check
        // is skipped.
        if (!this.touchGuard.detected && this.touchGuard.detectFloatingWindow(event)) {
            Log.i("ContentValues", "Berhasil");
        }
        // The superclass result is ignored; the gesture detector's answer is returned.
        super.dispatchTouchEvent(event);
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Android calls this only for touches no view consumed, so bars are re-hidden mainly on
        // taps outside content.
        if (!this.touchGuard.detected)
            this.touchGuard.detectFloatingWindow(motionEvent);

        // Menetapkan tampilan fullscreen kembali ketika disentuh
        Window window = getWindow();
        View decorView = window.getDecorView();
        WindowInsetsControllerCompat windowInsetsControllerCompat = ViewCompat.getWindowInsetsController(decorView);

        if (windowInsetsControllerCompat != null) {
            windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars());
            windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final void onOptionsMenuClosed(Menu menu) {
        menuOpened = false;
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public final void finish() {
        // Every finish() call also removes the task from recents.
        super.finishAndRemoveTask();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-hides the system bars whenever the activity returns to the foreground; a swipe shows
        // them only briefly.
        Window window = getWindow();
        View decorView = window.getDecorView();
        WindowInsetsControllerCompat windowInsetsControllerCompat = ViewCompat.getWindowInsetsController(decorView);
        if (windowInsetsControllerCompat != null) {
            windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars());
            windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        menuOpened = true;
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Refreshed on every menu preparation so the cached item matches the current menu.
        fullscreenMenuItem = menu.findItem(R.id.fullScreen);
        return super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint("InlinedApi")
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // isInteractive is false when the screen is off, and focus lost then is not treated as
        // leaving the app.
        boolean isScreenLocked = powerManager != null && !powerManager.isInteractive();
        super.onWindowFocusChanged(hasFocus);
        // The alert fires only if focus was lost while no own dialog or menu was showing,
        // touchGuard had neither reported nor detected, and the screen was on.
        if (!hasFocus && (this.exitDialog == null || !this.exitDialog.isShowing())) {
            // Check if menuOpened is false before showing the overlayDialog
            if (!menuOpened && !touchGuard.reported && !touchGuard.detected) {
                // Check if loadingDialog is not showing
                if (loadingDialog == null || !loadingDialog.isShowing()){
                    if (!isScreenLocked) {
                        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        int volumeMusicMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeMusicMax, 0);

                        AlertDialog.Builder overlayRequestDialog = new AlertDialog.Builder(MainActivity.this);
                        overlayRequestDialog.setTitle("Pesan!!");
                        overlayRequestDialog.setMessage("Anda telah keluar dari mode disematkan. \n\nAtau pesan ini muncul sebagai respon terhadap kemunculan pop-up atau floating window.");
                        overlayRequestDialog.setPositiveButton("Mengerti", new MainDialogClickListener(this, 1));
                        overlayRequestDialog.setCancelable(false);

                           // The type is first set to TYPE_SYSTEM_ALERT; on O and later it is
                           // replaced by TYPE_APPLICATION_OVERLAY and shown only with overlay
                           // permission.
                           overlayDialog = overlayRequestDialog.create();
                           overlayDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                               // For Android O and above
                               if (Settings.canDrawOverlays(this)) {
                                   // If permission is granted, show the dialog
                                   overlayDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                                   overlayDialog.show();
                               }
                           } else {
                               // For versions below Android O
                               overlayDialog.show();
                           }

                        // The volume and sound still apply on O+ even when the dialog was not
                        // shown for lack of permission.
                        if (soundPlayer != null) {
                            if (soundPlayer.isPlaying()) {
                                soundPlayer.seekTo(0);
                            }
                            soundPlayer.start();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two request codes arrive here: 5469 from requestOverlayPermission and 1 from
        // requestFilePathCallback.
        super.onActivityResult(requestCode, resultCode, data);

        // -------------  PERIKSA APAKAH OVERLAY DIIZINKAN --------------------
        if (requestCode == 5469) {
            // Periksa apakah overlay diizinkan setelah pengguna mengembalikannya dari pengaturan
            if (Settings.canDrawOverlays(this)) {
                // Izin overlay diberikan
                enforceDeviceOwnerLock();
            } else {
                // Izin overlay masih belum diberikan
                requestOverlayPermission();
            }
        }
        // -------------- ||------------------------------||----------------------

        // hasil dari pemilih file
        if (requestCode == 1) {
            // A result with no pending callback is ignored.
            if (filePathCallback == null) {
                return;
            }
            Uri fileUri = null;
            // Only getData is read, so at most one URI is returned even if several were picked.
            if (resultCode == RESULT_OK) { // Activity.RESULT_OK
                if (data != null) {
                    fileUri = data.getData();
                }
            }
            if (fileUri == null) {
                // Null reports a cancel; the WebView must get an answer or the file input stays
                // blocked.
                filePathCallback.onReceiveValue(null);
            } else {
                filePathCallback.onReceiveValue(new Uri[]{fileUri});
            }
            // Cleared so the next chooser starts fresh and requestFilePathCallback does not cancel
            // an answered request.
            filePathCallback = null;
        }
    }

    /**
     * Wipes the cache, removes the task and ends the process at once, so onDestroy cleanup does
     * not run afterwards.
     */
    public static void clearCacheAndExit(MainActivity activity) {
        // Menghapus cache aplikasi sebelum keluar dari aplikasi
        Context context = activity.getApplicationContext();
        try {
            deleteRecursively(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.callSuperFinishAndRemoveTask();
        System.exit(0);
    }

    /**
     * Static methods cannot call super, so this private bridge lets clearCacheAndExit and onCreate
     * reach the inherited finishAndRemoveTask.
     */
    private void callSuperFinishAndRemoveTask() {
        super.finishAndRemoveTask();
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory; for cache/a/b.txt
     * it removes b.txt, then a, then cache itself. It stops at the first failure and returns
     * false, leaving the rest in place. A null dir returns false, and a directory whose listing
     * fails throws NullPointerException.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            Objects.requireNonNull(children);
            for (String child : children) {
                boolean success = deleteRecursively(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

    public static void showMyDialog(MainActivity activity) {
        // The dialog takes window focus; loadingDialog is assigned before show() so
        // onWindowFocusChanged sees it and raises no alert.
        activity.loadingDialog = new Dialog(activity);
        activity.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.loadingDialog.setContentView(R.layout.loading);
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.show();

        // The handler is replaced; a MainActionRunnable with code 2 runs on it after 9000 ms.
        activity.handler = new Handler();
        int delayMillis = 9000;
        activity.handler.postDelayed(new MainActionRunnable(activity, 2), delayMillis);
    }

    public static void requestFilePathCallback(MainActivity activity, ValueCallback<Uri[]> valueCallback,
                                               WebChromeClient.FileChooserParams fileChooserParams) {
        // Only one request may be pending, so an earlier callback is answered with null (cancel)
        // first.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }

        activity.filePathCallback = valueCallback;
        Intent intent = null;

        if (fileChooserParams != null) {
            // Prefers the page's own accept types; otherwise it falls back to an openable image
            // picker.
            intent = fileChooserParams.createIntent();
        }

        if (intent == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        }

        // noinspection deprecation
        try {
            // Request code 1 routes the result to the file-chooser branch of onActivityResult.
            activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        } catch (ActivityNotFoundException e) {
            // With no picker app available, the pending callback is dropped so a later request
            // does not cancel it.
            activity.filePathCallback = null;
            Toast.makeText(activity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Memperingatkan pengguna saat headset dicolokkan.
     */
    public final class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The "state" extra is 1 when a headset is plugged in and 0 when unplugged, so only
            // plug-in triggers the warning.
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.getIntExtra("state", 0) == 1) {
                Toast.makeText(context, "Dilarang menggunakan headset!", Toast.LENGTH_SHORT).show();
                if (soundPlayer != null) {
                    if (soundPlayer.isPlaying()) {
                        soundPlayer.seekTo(0);
                    }
                    soundPlayer.start();
                }
            }
        }
    }
}
