/*
 * Collects an exam address and hands it to MainActivity as an intent extra. The address can be
 * typed and opened, taken from the stored manual address, or decoded from a QR code in a gallery
 * image. Button clicks go to AddressClickListener with an action index, and notices run through
 * NoticeRunnable on the UI thread. Every path that opens MainActivity finishes this screen. A
 * failed lookup or decode shows notice 1 and keeps the screen open.
 */
package net.prirolor.melritix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

import app.melritix.ui.AddressClickListener;
import app.melritix.ui.ManualUrlWatcher;
import app.melritix.ui.NoticeRunnable;

/**
 * Layar alamat: alamat yang diketik, alamat terakhir, atau kode QR dari gambar galeri.
 */
public class InputAddress extends AppCompatActivity {

    public static final int STATE_INITIAL = 0;

    public TextInputLayout addressLayout;
    public TextInputEditText addressInput;
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_address);

        addressLayout = findViewById(R.id.addressLayout);
        addressInput = findViewById(R.id.addressInput);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each edit is written to preferences by ManualUrlWatcher, which is how openLastAddress
        // later finds the typed text, as the last-address test shows.
        addressInput.addTextChangedListener(new ManualUrlWatcher(prefs));

        // Action indices 0, 1 and 2 select open, gallery pick and last address inside
        // AddressClickListener.
        findViewById(R.id.openButton).setOnClickListener(new AddressClickListener(this, 0));
        findViewById(R.id.galleryButton).setOnClickListener(new AddressClickListener(this, 1));
        findViewById(R.id.lastButton).setOnClickListener(new AddressClickListener(this, 2));

        // pemberitahuan awal
        runOnUiThread(new NoticeRunnable(this, 0));
    }

    public final void openLastAddress() {
        // Only null counts as nothing stored, so an empty saved string would still be passed on.
        String url = prefs.getString("urlManual", null);
        if (url == null) {
            runOnUiThread(new NoticeRunnable(this, 1));
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // gambar dari galeri: baca kode QR dari pikselnya
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Each pixel takes one ARGB int, so a 200 by 200 image fills a 40000-entry array,
                // copied row by row with a stride equal to the width.
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
                String text = new QRCodeReader().decode(binaryBitmap).getText();

                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("qrFromGallery", text);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                // No QR code in the image, or no image that can be read.
                runOnUiThread(new NoticeRunnable(this, 1));
            }
        }
    }
}
