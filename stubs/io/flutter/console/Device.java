/*
 * Part of the host stand-in: what the device has that Robolectric lacks. A device has an
 * ANDROID_ID, a gravity sensor, storage (this machine's file systems, as StatFs reads them) and
 * one network that the console can change, and its loader honours System.loadLibrary, which
 * Robolectric makes a no-op: the libraries that the build compiles from stubs/native to
 * java.library.path are loaded here with System.load into the app's class loader.
 */
package io.flutter.console;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidkeystore.AndroidKeyStoreProvider;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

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
        measureStorage();
    }

    /** Gives StatFs each mount point of this machine with its real size, free and available space. */
    private static void measureStorage() {
        try {
            for (String mount : Files.readAllLines(Paths.get("/proc/mounts"))) {
                final String point = mount.split(" ")[1].replace("\\040", " ");
                try {
                    final FileStore store = Files.getFileStore(Paths.get(point));
                    ShadowStatFs.registerStats(point, (int) (store.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                            (int) (store.getUnallocatedSpace() / ShadowStatFs.BLOCK_SIZE),
                            (int) (store.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
                } catch (IOException | SecurityException unreadable) {
                    // A mount this user can't read keeps Robolectric's empty figures.
                }
            }
        } catch (IOException noMountTable) {
            // Not Linux: every path keeps Robolectric's empty figures.
        }
    }

    /**
     * Connects the device to one network of TYPE (wifi, mobile, ethernet) with internet, or with
     * "none" to none. Robolectric tells the registered callbacks of each capability change as the
     * system does: the new network becomes the default and available, then the old one is lost.
     */
    public static void network(Context context, String type) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final Network old = manager.getActiveNetwork();
        final int kind = Arrays.asList("wifi", "mobile", "ethernet").indexOf(type);
        if (kind < 0 && !type.equals("none")) throw new IllegalArgumentException("network wifi|mobile|ethernet|none");
        Network network = null;
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        if (kind >= 0) {
            final int transport = new int[]{NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR,
                    NetworkCapabilities.TRANSPORT_ETHERNET}[kind];
            // Robolectric finds the active network by its legacy type, so that is its id.
            final int legacyType = new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE,
                    ConnectivityManager.TYPE_ETHERNET}[kind];
            network = ShadowNetwork.newInstance(legacyType);
            final NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, legacyType, 0, true, NetworkInfo.State.CONNECTED);
            final NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            Shadows.shadowOf(capabilities).addTransportType(transport);
            Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
            Shadows.shadowOf(manager).addNetwork(network, info);
            Shadows.shadowOf(manager).setActiveNetworkInfo(info);
            Shadows.shadowOf(manager).setNetworkCapabilities(network, capabilities);
        }
        if (old != null && !old.equals(network)) {
            Shadows.shadowOf(manager).setNetworkCapabilities(old, ShadowNetworkCapabilities.newInstance());
            Shadows.shadowOf(manager).removeNetwork(old);
        }
    }
}
