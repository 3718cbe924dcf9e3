/*
 * Part of the host stand-in: what the device has that Robolectric lacks. A device has an
 * ANDROID_ID and a gravity sensor, and its loader honours System.loadLibrary, which Robolectric
 * makes a no-op: the libraries that the build compiles from stubs/native to java.library.path
 * are loaded here with System.load into the app's class loader.
 */
package io.flutter.console;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;

import androidkeystore.AndroidKeyStoreProvider;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;

public final class Device {
    private static final String[] LIBRARIES = {"dtpkcy", "dtpkcy_wrap", "deepsupervise", "smf_api", "shinny_sm"};

    public static void setUp(Context context) {
        AndroidKeyStoreProvider.install();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e12b4d6e8");
        final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        for (String library : LIBRARIES) {
            final File file = new File(System.getProperty("java.library.path").split(File.pathSeparator)[0],
                    System.mapLibraryName(library));
            try {
                System.load(file.getAbsolutePath());
            } catch (UnsatisfiedLinkError alreadyLoadedOrMissing) {
                // Loaded by an earlier sandbox of this JVM, or not built: the native calls then fail as on a device without it.
            }
        }
    }
}
