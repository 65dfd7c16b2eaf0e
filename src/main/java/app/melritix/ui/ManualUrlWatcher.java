package app.melritix.ui;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher sederhana untuk menyimpan URL manual ke prefs saat diketik.
 */
public final class ManualUrlWatcher implements TextWatcher {
    public final SharedPreferences prefs;

    public ManualUrlWatcher(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Simpan URL manual ke SharedPreferences.
     * Dipanggil setiap kali teks berubah.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        // Every keystroke overwrites "urlManual", and clearing the field stores an empty string.
        // apply() writes in the background, so a read made right away may still see the older
        // value.
        prefs.edit().putString("urlManual", s.toString()).apply();
    }
}
