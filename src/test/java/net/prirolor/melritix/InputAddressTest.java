/*
 * Robolectric tests for the address screen, each starting from a freshly set-up InputAddress whose
 * startup notice is already queued. The tests drive the buttons, then check either the
 * MainActivity intent and its extra, or, for rejected input, the snackbar or toast and that the
 * screen stayed open. Native graphics mode lets real bitmaps be written as PNG and decoded by
 * ZXing in the gallery tests.
 */
package net.prirolor.melritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputAddressTest {
    private InputAddress screen;

    @Before
    public void start() {
        screen = Robolectric.setupActivity(InputAddress.class);
    }

    /**
     * Asserts that the last started activity is MainActivity and that the screen is finishing,
     * then returns that intent so its extras can be checked.
     */
    private Intent nextMainActivity() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        return next;
    }

    private void type(String text) {
        screen.addressInput.setText(text);
    }

    /**
     * The notice must block until it is acknowledged: it cannot be cancelled and closes only
     * through its positive button once the looper runs.
     */
    @Test
    public void startupNoticeIsNotCancellableAndUnderstoodDismissesIt() {
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mohon dibaca!!!", shadowOf(notice).getTitle());
        assertFalse(shadowOf(notice).isCancelable());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
    }

    @Test
    public void typedAddressOpensMainActivity() {
        type("ujian.sekolah.id");
        screen.findViewById(R.id.openButton).performClick();

        assertEquals("ujian.sekolah.id", nextMainActivity().getStringExtra("url"));
    }

    @Test
    public void emptyOrPrefixedAddressShowsTheError() {
        // A blank address and an address that already has a scheme are both rejected. Idling the
        // looper lets the snackbar appear before its text is read.
        for (String address : new String[] {"  ", "http://ujian.sekolah.id"}) {
            type(address);
            screen.findViewById(R.id.openButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            TextView message = screen.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals(screen.getString(R.string.error_invalid_url), message.getText().toString());
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void lastAddressOpensTheStoredAddress() {
        // Typing alone stores the address, so the last button finds it without the open button
        // being pressed first.
        type("ujian.sekolah.id/kelas");
        screen.findViewById(R.id.lastButton).performClick();

        assertEquals("ujian.sekolah.id/kelas", nextMainActivity().getStringExtra("url"));
    }

    @Test
    public void lastAddressWithNothingStoredShowsNotFound() {
        screen.findViewById(R.id.lastButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Hasil tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Clicks the gallery button and checks that it asked for ACTION_PICK with request code 1. It
     * then saves the bitmap as a PNG in the cache, returns it as the picked result and idles so
     * the result handling can run.
     */
    private void pickImage(Bitmap image) throws Exception {
        screen.findViewById(R.id.galleryButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);

        File file = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void qrCodeFromGalleryOpensMainActivity() throws Exception {
        // The encoded matrix is copied pixel by pixel into an opaque bitmap, black where a module
        // is set and white elsewhere, so the decoder sees a clean QR code.
        BitMatrix matrix = new QRCodeWriter().encode("ujian.sekolah.id/qr", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        pickImage(image);

        assertEquals("ujian.sekolah.id/qr", nextMainActivity().getStringExtra("qrFromGallery"));
    }

    @Test
    public void imageWithoutQrCodeShowsNotFound() throws Exception {
        // A plain white image holds no code, so decoding throws and the not-found toast appears
        // while the screen stays open.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        pickImage(blank);

        assertEquals("Hasil tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
