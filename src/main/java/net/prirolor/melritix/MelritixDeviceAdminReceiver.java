package net.prirolor.melritix;

import android.app.admin.DeviceAdminReceiver;

/**
 * Komponen admin perangkat yang diperiksa oleh MainActivity.enforceDeviceOwnerLock.
 */
public final class MelritixDeviceAdminReceiver extends DeviceAdminReceiver {
}
