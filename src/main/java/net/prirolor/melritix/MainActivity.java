package net.prirolor.melritix;

import B0.e_2;

import D0.o_2;

import H.J0_2;

import W0.f_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.K_2;
import androidx.fragment.app.u_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.melritix.ui.AboutDialogFragment;
import ui.AppCallbacks;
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

import e.D_2;
import e.H_2;
import e.S_2;
import e.X_2;
import e.d_2;
import e.h_2;
import e.i_2;
import e.l_2;

import java.io.File;
import java.util.Objects;

public class MainActivity extends l_2 implements AppCallbacks {

    // vars
    public MenuItem fullscreenMenuItem;
    public WebView webView;
    public o_2 snackbar;

    public boolean menuOpened = false;
    public HeadsetPlugReceiver headsetReceiver;
    public AudioManager audioManager;
    public MediaPlayer soundPlayer;
    public i_2 overlayDialog;
    public Dialog loadingDialog;
    public Handler handler = new Handler();
    public SwipeRefreshLayout swipeRefreshLayout;
    public CoordinatorLayout coordinatorLayout;
    public boolean backKeyHeld = false;
    public ValueCallback<Uri[]> filePathCallback;

    public PowerManager.WakeLock wakeLock;
    public static final int STATE_INITIAL = 0;

    public GestureDetector gestureDetector;
    public FloatingWindowDetector touchGuard;
    public i_2 exitDialog;
    public Button firstButton, secondButton, thirdButton;
    public Toolbar toolbar;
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
                    deleteRecursively(context.getCacheDir());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp:WakeLockTag");
        int timeout = 10 * 60 * 1000; // 10 menit
        wakeLock.acquire(timeout);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Setup the flags
        getWindow().getDecorView().setSystemUiVisibility( // fullscreen
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        Toolbar toolbar = findViewById(R.id.materialToolbar);
        this.toolbar = toolbar;
        // pasang toolbar sebagai action bar
        H_2 delegate = (H_2) o();
        if (delegate.j_3 instanceof Activity) {
            delegate.B();
            f_2 actionBar = delegate.o;
            if (actionBar instanceof X_2) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.p = null;
            if (actionBar != null) {
                actionBar.g1();
            }
            delegate.o = null;
            if (toolbar != null) {
                Object host = delegate.j_3;
                S_2 toolbarActionBar = new S_2(toolbar,
                        host instanceof Activity ? ((Activity) host).getTitle() : delegate.q, delegate.m);
                delegate.o = toolbarActionBar;
                delegate.m.b = toolbarActionBar.w;
                toolbar.setBackInvokedCallbackEnabled(true);
            } else {
                delegate.m.b = null;
            }
            delegate.b();
        }

        // mengeset warna title pada toolbar
        @ColorInt int themeColor = y.b_2.a(this, 2131034162);

        this.toolbar.setTitleTextColor(themeColor);

        // Register BroadcastReceiver
        D_2 networkChangeReceiver = new D_2(this);
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkChangeReceiver, filter);

        String textQr = getIntent().getStringExtra("qrText");
        String galleryQr = getIntent().getStringExtra("qrFromGallery");
        // untuk fitur refresh layer
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        // posisi indikator refresh: tanpa skala, dari 0 sampai 250
        swipeRefreshLayout.s = false;
        swipeRefreshLayout.y_3 = 0;
        swipeRefreshLayout.z = 250;
        swipeRefreshLayout.J = true;
        swipeRefreshLayout.l();
        swipeRefreshLayout.c = false;

        swipeRefreshLayout.setOnRefreshListener(new M.d_2(this));

        if (textQr == null && galleryQr == null) {
            String urlText = getIntent().getStringExtra("url");
            loadAddress(urlText);

            webView.setWebChromeClient(new ChromeClient(this, 0));
        } else if (textQr == null) {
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

        f_2.N0(this);
        requestOverlayPermission();

        if (!f_2.N0(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        touchGuard = new FloatingWindowDetector(this);

        // dialog exit
        exitDialog = createExitDialog();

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
        fullscreenMenuItem = menu.findItem(R.id.fullScreen);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        // Jangan lupa unregister BroadcastReceiver saat Activity dihancurkan
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
        if (overlayDialog != null && overlayDialog.isShowing()) {
            overlayDialog.dismiss();
        }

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
            androidx.fragment.app.n_2 dialogFragment = new AboutDialogFragment();
            K_2 fragmentManager = ((u_2) r.b).x;
            dialogFragment.g0 = false;
            dialogFragment.h0 = true;
            androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
            fragmentTransaction.o = true;
            fragmentTransaction.e(0, dialogFragment, "AboutDialogFragmentTag", 1);
            fragmentTransaction.d(false);
        }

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

        if (id == R.id.fullScreen) {
            if (item.isChecked()) {
                item.setChecked(false);
            } else {
                item.setChecked(true);

                final View decorView = getWindow().getDecorView();

                String notif = "Ketuk dua kali di layar untuk kembali ke tampilan default";
                snackbar = o_2.f(decorView, notif, -2); // tampil terus sampai ditutup
                snackbar.g();
                decorView.postDelayed(new MainActionRunnable(this, 1), 5000);

                this.toolbar.setVisibility(View.GONE);
                f_2 actionBar = p();
                if (actionBar != null) {
                    actionBar.K0(); // menyembunyikan support actionbar
                }
                this.firstButton.setVisibility(View.GONE);
                this.secondButton.setVisibility(View.GONE);
                this.thirdButton.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ======================= pembuatan dialog exit =========================

    public final i_2 createExitDialog() {
        h_2 dialog = new h_2(this);
        dialog.b("Keluar");
        d_2 params = (d_2) dialog.b;
        params.f = "Yakin keluar dari aplikasi ?";
        params.k = false;
        params.g = "Ya";
        params.h = new MainDialogClickListener(this, 0);
        params.i = "Tidak";
        params.j = new DialogActionListener(3);

        return dialog.a();
    }

    // ====
    // ====== DIALOG INSTRUKSI OVERLAY ======
    // ====
    public final void requestOverlayPermission() {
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
        startLockTask();

        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName adminComponentName = new ComponentName(this, MelritixDeviceAdminReceiver.class);

        boolean isDeviceOwner = devicePolicyManager.isDeviceOwnerApp(getApplicationContext().getPackageName());
        // Check if device admin is active
        boolean isAdminActive = devicePolicyManager.isAdminActive(adminComponentName);

        if (!isDeviceOwner || !isAdminActive) {
            h_2 overlayRequestDialog = new h_2(MainActivity.this);
            overlayRequestDialog.b("Pengingat!!");
            d_2 params = (d_2) overlayRequestDialog.b;
            params.f = "Klik tombol \"Mengerti atau Got it atau OK\". Jika tidak, aplikasi ini akan tertutup. \n\nKemudian klik sembarang untuk menutup pesan ini";
            params.k = true;

            // OnDismiss Callback
            i_2 dlg = overlayRequestDialog.a();

            dlg.setOnShowListener(new DialogShowListener(dlg));  // Menggunakan listener terpisah
            dlg.setOnDismissListener(new DialogDismissListener(this));

            dlg.show();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void loadAddress(String toLoad) {
        webView = findViewById(R.id.webBrowser);
        WebSettings webSettings = webView.getSettings();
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

        webView.setWebViewClient(new MainWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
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
        o_2 snackbar = o_2.f(coordinatorLayout,
                "Dilarang mengklik tombol back!", 0);
        D0.k_2 snackView = snackbar.i;

        v.e_2 layoutParams = (v.e_2) snackView.getLayoutParams();
        layoutParams.c = Gravity.TOP;
        snackView.setLayoutParams(layoutParams);

        snackbar.g();
        // event sound warning play
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volumeMusicMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeMusicMax,0);

        // Pastikan untuk selalu memperiksa status mediaplayer agar tidak "Fatal Exception: main"
        if (soundPlayer != null) {
            if (soundPlayer.isPlaying())
                soundPlayer.seekTo(0);
            soundPlayer.start();
        }
    }
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Memeriksa interaksi dengan tombol back
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    backKeyHeld = true;
                    handler.postDelayed(backLongPressRunnable, 500); // Durasi tahan tombol Back
                    return true;
                }
                handler.removeCallbacks(backLongPressRunnable);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (backKeyHeld) {
                    // Tombol Back dilepaskan sebelum durasi yang ditentukan, memperlakukannya sebagai klik singkat
                    backKeyHeld = false;
                    // Lakukan logika ketika tombol Back dilepas sebelum durasi yang ditentukan
                    showBackPressedWarning();
                } else {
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
        showBackPressedWarning();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (!this.touchGuard.detected && this.touchGuard.detectFloatingWindow(event)) {
            Log.i("ContentValues", "Berhasil");
        }
        super.dispatchTouchEvent(event);
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (!this.touchGuard.detected)
            this.touchGuard.detectFloatingWindow(motionEvent);

        // Menetapkan tampilan fullscreen kembali ketika disentuh
        Window window = getWindow();
        View decorView = window.getDecorView();
        J0_2 windowInsetsControllerCompat = H.X_2.g(decorView);

        if (windowInsetsControllerCompat != null) {
            e_2 windowInsetsControllerImpl = windowInsetsControllerCompat.a;
            windowInsetsControllerImpl.u();
            windowInsetsControllerImpl.j();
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
        super.finishAndRemoveTask();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Window window = getWindow();
        View decorView = window.getDecorView();
        J0_2 windowInsetsControllerCompat = H.X_2.g(decorView);
        if (windowInsetsControllerCompat != null) {
            e_2 windowInsetsControllerImpl = windowInsetsControllerCompat.a;
            windowInsetsControllerImpl.u();
            windowInsetsControllerImpl.j();
        }
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        menuOpened = true;
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        fullscreenMenuItem = menu.findItem(R.id.fullScreen);
        return super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint("InlinedApi")
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenLocked = powerManager != null && !powerManager.isInteractive();
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus && (this.exitDialog == null || !this.exitDialog.isShowing())) {
            // Check if menuOpened is false before showing the overlayDialog
            if (!menuOpened && !touchGuard.reported && !touchGuard.detected) {
                // Check if loadingDialog is not showing
                if (loadingDialog == null || !loadingDialog.isShowing()){
                    if (!isScreenLocked) {
                        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        int volumeMusicMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeMusicMax, 0);

                        h_2 overlayRequestDialog = new h_2(MainActivity.this);
                        overlayRequestDialog.b("Pesan!!");
                        d_2 params = (d_2) overlayRequestDialog.b;
                        params.f = "Anda telah keluar dari mode disematkan. \n\nAtau pesan ini muncul sebagai respon terhadap kemunculan pop-up atau floating window.";
                        params.g = "Mengerti";
                        params.h = new MainDialogClickListener(this, 1);
                        params.k = false;

                           overlayDialog = overlayRequestDialog.a();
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
            if (filePathCallback == null) {
                return;
            }
            Uri fileUri = null;
            if (resultCode == RESULT_OK) { // Activity.RESULT_OK
                if (data != null) {
                    fileUri = data.getData();
                }
            }
            filePathCallback.onReceiveValue(new Uri[]{fileUri});
            filePathCallback = null;
        }
    }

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

    private void callSuperFinishAndRemoveTask() {
        super.finishAndRemoveTask();
    }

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
        activity.callSuperFinishAndRemoveTask();
        activity.loadingDialog = new Dialog(activity);
        activity.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.loadingDialog.setContentView(R.layout.loading);
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.show();

        activity.handler = new Handler();
        int delayMillis = 9000;
        activity.handler.postDelayed(new MainActionRunnable(activity, 2), delayMillis);
    }

    public static void requestFilePathCallback(MainActivity activity, ValueCallback<Uri[]> valueCallback,
                                               WebChromeClient.FileChooserParams fileChooserParams) {
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }

        activity.filePathCallback = valueCallback;
        Intent intent = null;

        if (fileChooserParams != null) {
            intent = fileChooserParams.createIntent();
        }

        if (intent == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        }

        // noinspection deprecation
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        } catch (ActivityNotFoundException e) {
            activity.filePathCallback = null;
            Toast.makeText(activity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
        }
    }
}
