/*
 * Streams the device's network transport types to Flutter on the "shinny/network_status" event
 * channel, as string lists such as ["wifi"] or ["none"]. onListen registers two
 * ConnectivityManager callbacks, one for non-VPN internet networks and one for the default
 * network, then seeds the state from a snapshot. onCancel unregisters both callbacks and resets
 * the state. Changes to tracker and activeNetwork happen under lock. Every emission is posted to
 * the main thread and dropped if the sink was replaced in the meantime.
 */
package com.example.shinny_flutter_module;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.List;

import app.presence.TransportState;

public class NetworkStatusEventStreamHandler implements EventChannel.StreamHandler,
        FlutterPlugin {

    public final ConnectivityManager connectivityManager;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Object lock = new Object();
    public final TransportState tracker = new TransportState();
    /**
     * Holds the network last reported by the default callback. onLost uses it to ignore losses of
     * other networks.
     */
    public Network activeNetwork;
    public ConnectivityManager.NetworkCallback defaultCallback;
    public ConnectivityManager.NetworkCallback listenCallback;
    public EventChannel eventChannel;
    public EventChannel.EventSink eventSink;

    public NetworkStatusEventStreamHandler(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        eventChannel = new EventChannel(binding.getBinaryMessenger(), "shinny/network_status");
        eventChannel.setStreamHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Cancelling first unregisters both callbacks before the channel loses its handler.
        onCancel(null);
        eventChannel.setStreamHandler(null);
        eventChannel = null;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
        // For each matching network, records in tracker whether it currently has INTERNET; a lost
        // network is recorded as false.
        listenCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(@NonNull Network network,
                    @NonNull NetworkCapabilities capabilities) {
                synchronized (lock) {
                    tracker.setFlag(network,
                            capabilities.hasCapability(
                                    NetworkCapabilities.NET_CAPABILITY_INTERNET));
                    pushTypes(tracker.getTransports());
                }
            }

            @Override
            public void onLost(@NonNull Network network) {
                synchronized (lock) {
                    tracker.setFlag(network, false);
                    pushTypes(tracker.getTransports());
                }
            }
        };
        // Follows the default network, and each change replaces the transport list the stream
        // emits.
        defaultCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                synchronized (lock) {
                    activeNetwork = network;
                }
            }

            @Override
            public void onCapabilitiesChanged(@NonNull Network network,
                    @NonNull NetworkCapabilities capabilities) {
                synchronized (lock) {
                    activeNetwork = network;
                    tracker.setTransports(getTransports(capabilities));
                    pushTypes(tracker.getTransports());
                }
            }

            @Override
            public void onLost(@NonNull Network network) {
                synchronized (lock) {
                    // Only the loss of the network recorded as active resets the list to ["none"];
                    // losing any other network leaves it unchanged.
                    if (network.equals(activeNetwork)) {
                        activeNetwork = null;
                        tracker.setTransports(createNoneList());
                        pushTypes(tracker.getTransports());
                    }
                }
            }

            @Override
            public void onUnavailable() {
                synchronized (lock) {
                    activeNetwork = null;
                    tracker.setTransports(createNoneList());
                    pushTypes(tracker.getTransports());
                }
            }
        };
        // Track internet-capable networks that are not VPNs.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .build();
        // Both callbacks deliver on mainHandler. They are registered before the snapshot below, so
        // changes after registration still arrive through the callbacks.
        connectivityManager.registerNetworkCallback(request, listenCallback, mainHandler);
        connectivityManager.registerDefaultNetworkCallback(defaultCallback, mainHandler);
        synchronized (lock) {
            // Networks with null capabilities or a VPN transport are skipped. The rest get their
            // INTERNET flag recorded.
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(
                        network);
                if (capabilities == null || capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_VPN)) {
                    // Ignore VPN networks.
                    continue;
                }
                tracker.setFlag(network,
                        capabilities.hasCapability(
                                NetworkCapabilities.NET_CAPABILITY_INTERNET));
            }
            // With no active network, or with null capabilities for it, the first emission is
            // ["none"].
            activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities activeCaps = activeNetwork == null
                    ? null
                    : connectivityManager.getNetworkCapabilities(activeNetwork);
            tracker.setTransports(activeCaps == null ? createNoneList() : getTransports(activeCaps));
            pushTypes(tracker.getTransports());
        }
    }

    @Override
    public void onCancel(Object arguments) {
        // The null checks make a second call, for example from onDetachedFromEngine after Flutter
        // has already cancelled, leave the callbacks untouched.
        if (defaultCallback != null) {
            connectivityManager.unregisterNetworkCallback(defaultCallback);
            defaultCallback = null;
        }
        if (listenCallback != null) {
            connectivityManager.unregisterNetworkCallback(listenCallback);
            listenCallback = null;
        }
        synchronized (lock) {
            activeNetwork = null;
            tracker.reset();
        }
        eventSink = null;
    }

    /**
     * Without INTERNET the result is ["none"] whatever the transport. Otherwise there is one entry
     * per transport, in the order wifi, mobile, ethernet, bluetooth, vpn, so Wi-Fi under a VPN
     * gives ["wifi", "vpn"]. If no listed transport matches, the result is ["other"].
     */
    public final List<String> getTransports(NetworkCapabilities capabilities) {
        List<String> types = new ArrayList<>();
        if (!capabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return createNoneList();
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            types.add("wifi");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            types.add("mobile");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            types.add("ethernet");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            types.add("bluetooth");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            types.add("vpn");
        }
        if (types.isEmpty()) {
            types.add("other");
        }
        return types;
    }

    public final void pushTypes(List<String> types) {
        // The sink is captured at posting time. sendTypes compares it with the current field, so a
        // list queued before onCancel or a new onListen is not sent to a cleared or replaced sink.
        EventChannel.EventSink sink = eventSink;
        mainHandler.post(() -> sendTypes(sink, types));
    }

    public final void sendTypes(EventChannel.EventSink sink, List<String> types) {
        if (sink == null) {
            return;
        }
        if (eventSink != sink) {
            return;
        }
        sink.success(types);
    }

    /**
     * Returns a new list on every call, so no two callers hold the same instance.
     */
    public final List<String> createNoneList() {
        List<String> types = new ArrayList<>();
        types.add("none");
        return types;
    }

}
