/*
 * Shows the splash layout and starts a SplashDelayThread bound to this activity. startInputAddress
 * opens InputAddress and finishes the splash.
 */
package net.prirolor.melritix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.melritix.ui.SplashDelayThread;

public class SplashScreen extends Activity {

    /**
     * Called when the activity is first created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        SplashDelayThread splashThread = new SplashDelayThread(this);
        splashThread.start();
    }

    public static void startInputAddress(SplashScreen splashThread) {
        Activity activity = splashThread;
        Intent i = new Intent(activity, InputAddress.class);
        activity.startActivity(i);
        // Finishing removes the splash from the back stack, so back from InputAddress cannot
        // return to it.
        activity.finish();
    }


}
