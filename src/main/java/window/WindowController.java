/*
 * Holds shared static load state, written by the page client and read and reset by the network
 * receiver.
 */
package window;

/**
 * Status muat halaman yang dicatat oleh MainWebViewClient.
 */
public final class WindowController {
    // Stays true until a load fails; the network receiver sets it back after reloading.
    public static boolean pageLoadOk = true;
    public static String errorUrl;
}
