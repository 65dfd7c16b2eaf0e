/*
 * Robolectric tests for MainActivity's lockdown behaviour, plus shared helpers that
 * MainActivityPageTest also uses. build registers the warning sound with ShadowMediaPlayer before
 * the activity exists, and launch sets the activity up from a url extra and idles the main looper
 * so that posted work has run. The tests then act through buttons, menu items, key and touch
 * events, activity results and focus changes. They check the window flags, dialogs, snackbars,
 * toasts, the sound and the WebView shadow.
 */
package net.prirolor.melritix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import app.melritix.ui.ChromeClient;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** MainActivity as InputAddress opens it; its warning sound is known to the media player. */
    static ActivityController<MainActivity> build(String extra) {
        // MediaInfo gives the warning sound a duration of 10000 ms and a preparation delay of 0
        // ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://net.prirolor.melritix/" + R.raw.warning),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(extra, "ujian.sekolah.id");
        return Robolectric.buildActivity(MainActivity.class, intent);
    }

    static MainActivity launch() {
        MainActivity activity = build("url").setup().get();
        idle();
        return activity;
    }

    /**
     * Runs every task already due on the main looper without advancing the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static TextView snackbarText(Activity activity) {
        return activity.findViewById(com.google.android.material.R.id.snackbar_text);
    }

    /**
     * The warning must be playing, and it must have raised the music stream to its maximum volume.
     */
    static void assertWarningSounded(MainActivity activity) {
        assertTrue(activity.soundPlayer.isPlaying());
        assertEquals(activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Creates an empty file in the cache directory so a test can later check that the cache was
     * cleared; the assertion fails if the file already exists.
     */
    static File cachedFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.cache");
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void loadsTheAddressOfEachExtraInASecureWindow() {
        // The index of each extra is the action the ChromeClient receives (url 0, qrText 1,
        // qrFromGallery 2), while all three load the same http address.
        String[] extras = {"url", "qrText", "qrFromGallery"};
        for (int action = 0; action < 3; action++) {
            MainActivity activity = build(extras[action]).setup().get();
            ShadowWebView web = shadowOf(activity.webView);
            assertEquals("http://ujian.sekolah.id", web.getLastLoadedUrl());
            assertEquals(action, ((ChromeClient) web.getWebChromeClient()).action);
        }

        MainActivity activity = launch();
        // After setup the window must be secure and immersive-sticky, show the titled action bar
        // and hold a wake lock.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals("Melritix", activity.getSupportActionBar().getTitle());
        TextView title = null;
        // The title view is not exposed directly, so the last TextView child of the toolbar is
        // taken as the title to check its colour.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof TextView) {
                title = (TextView) activity.toolbar.getChildAt(i);
            }
        }
        assertEquals(activity.getColor(R.color.toolbarTitle), title.getCurrentTextColor());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void backAndForwardMoveOnlyWhereTheHistoryAllows() {
        MainActivity activity = launch();
        ShadowWebView web = shadowOf(activity.webView);
        // With no history neither button may navigate; after two entries are pushed, back and
        // forward each run once.
        activity.firstButton.performClick();
        activity.secondButton.performClick();
        assertEquals(0, web.getGoBackInvocations());
        assertEquals(0, web.getGoForwardInvocations());

        web.pushEntryToHistory("http://ujian.sekolah.id");
        web.pushEntryToHistory("http://ujian.sekolah.id/soal/2");
        activity.firstButton.performClick();
        activity.secondButton.performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(1, web.getGoForwardInvocations());
    }

    @Test
    public void exitAsksFirstAndYesClearsTheCacheAndExits() throws Exception {
        MainActivity activity = launch();
        activity.thirdButton.performClick();
        AlertDialog exit = activity.exitDialog;
        assertTrue(exit.isShowing());
        assertEquals("Keluar", title(exit));

        // No dismisses the dialog and keeps the activity running, and the exit menu item reopens
        // the same dialog.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.toolbar.getMenu().performIdentifierAction(R.id.exitApp, 0);
        assertTrue(exit.isShowing());
        File cached = cachedFile();
        SecurityManager previous = System.getSecurityManager();
        // A security manager that refuses exit turns System.exit into a SecurityException, so the
        // test survives and can read the status, which must be 0. Every other permission is
        // allowed, and the previous manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            fail("Ya must end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Yes must have cleared the cache and finished the activity before exiting.
        assertFalse(cached.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsItsDialog() {
        MainActivity activity = launch();
        activity.toolbar.getMenu().performIdentifierAction(R.id.about, 0);
        // Runs the pending fragment transaction so the about fragment is attached and its dialog
        // exists.
        activity.getSupportFragmentManager().executePendingTransactions();

        DialogFragment about = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AboutDialogFragmentTag");
        assertTrue(about.getDialog().isShowing());
        assertEquals("About", title(about.getDialog()));
    }

    /**
     * A down and an up 10 ms apart at the same point form one tap, and two taps 100 ms apart make
     * a double tap.
     */
    private static void tap(Activity activity, long time) {
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void fullscreenHidesTheBarsUntilADoubleTap() {
        MainActivity activity = launch();
        // Choosing full screen checks the menu item, shows a hint, hides the action bar and the
        // buttons, and sets FLAG_FULLSCREEN. Five seconds later the hint is gone.
        assertTrue(activity.toolbar.getMenu().performIdentifierAction(R.id.fullScreen, 0));
        idle();
        assertTrue(activity.fullscreenMenuItem.isChecked());
        assertEquals("Ketuk dua kali di layar untuk kembali ke tampilan default", snackbarText(activity).getText().toString());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.firstButton.getVisibility());
        assertEquals(View.GONE, activity.thirdButton.getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(activity.snackbar.isShownOrQueued());

        // A double tap restores every bar and button and clears the menu check.
        long now = SystemClock.uptimeMillis();
        tap(activity, now);
        tap(activity, now + 100);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.firstButton.getVisibility());
        assertEquals(View.VISIBLE, activity.thirdButton.getVisibility());
        assertFalse(activity.fullscreenMenuItem.isChecked());
    }

    @Test
    public void backKeyPressOrHoldWarnsAtTheTopWithTheSound() {
        MainActivity activity = launch();
        // A full back press shows the snackbar at the top and sounds the warning.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        TextView warning = snackbarText(activity);
        assertEquals("Dilarang mengklik tombol back!", warning.getText().toString());
        // The snackbar text sits two levels inside the snackbar view, and that view's layout
        // params carry its gravity.
        View snackView = (View) warning.getParent().getParent();
        assertEquals(Gravity.TOP, ((CoordinatorLayout.LayoutParams) snackView.getLayoutParams()).gravity);
        assertWarningSounded(activity);

        // Holding back with the sound paused: 499 ms after the key down nothing plays, and at 500
        // ms the warning sounds again.
        activity.soundPlayer.pause();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertFalse(activity.soundPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertWarningSounded(activity);
    }

    @Test
    public void pinningAsksForTheOverlayUntilGrantedThenRemindsAndShowsLoading() {
        MainActivity activity = launch();
        // Launching immediately asks for the overlay permission with request code 5469.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        assertEquals(5469, ask.requestCode);

        // A refusal asks again and does not pin the task. Once overlays are granted, the result
        // pins the task and shows the reminder dialog.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5469, ask.requestCode);
        assertFalse(shadowOf(activity).isLockTask());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertTrue(shadowOf(activity).isLockTask());
        Dialog reminder = ShadowDialog.getLatestDialog();
        idle();
        assertEquals("Pengingat!!", title(reminder));
        // The reminder sits at the bottom of the screen. Dismissing it shows the loading dialog,
        // which is gone 9 seconds later.
        assertEquals(Gravity.BOTTOM, reminder.getWindow().getAttributes().gravity);

        reminder.dismiss();
        idle();
        assertTrue(activity.loadingDialog.isShowing());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void leavingTheScreenWarnsAndUnderstoodPinsAgain() {
        MainActivity activity = launch();
        ShadowSettings.setCanDrawOverlays(true);
        // While the exit dialog is open, losing focus raises no overlay warning. After the dialog
        // is cancelled, the same focus loss shows the message dialog and sounds the warning.
        activity.thirdButton.performClick();
        activity.onWindowFocusChanged(false);
        assertNull(activity.overlayDialog);
        activity.exitDialog.cancel();

        activity.onWindowFocusChanged(false);
        AlertDialog message = activity.overlayDialog;
        assertTrue(message.isShowing());
        assertEquals("Pesan!!", title(message));
        assertWarningSounded(activity);

        // Understood closes the message and pins the task again.
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(message.isShowing());
        assertTrue(shadowOf(activity).isLockTask());
    }

    @Test
    public void fileInputHandsThePickedFileOrNoneBackToThePage() {
        MainActivity activity = launch();
        // The overlay request from launch is consumed first, so the next started result is the
        // file chooser.
        shadowOf(activity).getNextStartedActivityForResult(); // the overlay permission
        ChromeClient chrome = (ChromeClient) shadowOf(activity.webView).getWebChromeClient();
        Uri[][] received = new Uri[1][];
        Uri file = Uri.parse("content://media/external/images/1");

        // A picked file reaches the page callback as a one-element array, and a cancelled chooser
        // hands back null.
        assertTrue(chrome.onShowFileChooser(activity.webView, value -> received[0] = value, null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(1, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, received[0]);

        chrome.onShowFileChooser(activity.webView, value -> received[0] = value, null);
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
    }

    @Test
    public void noChooserAppShowsCannotOpen() {
        MainActivity activity = launch();
        // With activity checking on, the chooser intent has no handler, so the activity shows a
        // toast and leaves no callback waiting.
        shadowOf(activity.getApplication()).checkActivities(true);
        ChromeClient chrome = (ChromeClient) shadowOf(activity.webView).getWebChromeClient();

        chrome.onShowFileChooser(activity.webView, value -> fail("no file was picked"), null);
        assertEquals("Cannot Open File Chooser", ShadowToast.getTextOfLatestToast());
        assertNull(activity.filePathCallback);
    }

    @Test
    public void pageAlertIsNotTakenForLeavingTheScreen() {
        MainActivity activity = launch();
        ShadowSettings.setCanDrawOverlays(true);
        ChromeClient chrome = (ChromeClient) shadowOf(activity.webView).getWebChromeClient();

        // A page alert takes focus from the window, so the focus loss after it must not count as
        // leaving the screen.
        chrome.onJsAlert(activity.webView, "http://ujian.sekolah.id", "Waktu habis", null);
        activity.onWindowFocusChanged(false);
        assertNull(activity.overlayDialog);
    }

    @Test
    public void multiWindowStartClosesAndDeletesTheCache() throws Exception {
        ActivityController<MainActivity> controller = build("url");
        File cached = cachedFile();
        // Multi-window mode is set before setup, so the activity closes during creation and clears
        // the cache, yet still builds its WebView first.
        shadowOf(controller.get()).setInMultiWindowMode(true);
        controller.setup();

        assertTrue(controller.get().isFinishing());
        assertFalse(cached.exists());
        assertNotNull(controller.get().webView);
    }
}
