/*
 * Starts the launcher activity under Robolectric, checks that its first content view shows the app
 * name, and waits in real time until it finishes. It then checks that InputAddress was started,
 * and that the screen built from that intent shows its address field.
 */
package net.prirolor.melritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher activity, followed to the address screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void splashOpensInputAddressAfterItsDelayAndFinishes() throws Exception {
        // Taken before setup, so the 2000 ms check covers the splash's whole life.
        long start = System.currentTimeMillis();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals("Melritix", ((TextView) content.getChildAt(0)).getText().toString());

        // Polls every 50 ms and gives up after 10 s, so a splash that never finishes fails the
        // next assertion instead of hanging.
        while (!splash.isFinishing() && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());
        assertTrue(System.currentTimeMillis() - start >= 2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(InputAddress.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent passes along anything the splash put in it.
        InputAddress address = Robolectric.buildActivity(InputAddress.class, next).setup().get();
        assertTrue(address.addressInput.isShown());
    }
}
