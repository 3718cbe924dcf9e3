/*
 * Delivers a memory snapshot to a Dart result. A failed collection is still answered with success,
 * carrying the map with available set to false instead of an error.
 */
package com.example.shinny_flutter_module;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class MemorySnapshotListener implements CallbackDispatcher.ResultCallback {
    public final MainActivity activity;
    public final MethodChannel.Result result;

    public MemorySnapshotListener(MainActivity activity, MethodChannel.Result result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onSuccess(Map response) {
        result.success(response);
    }

    @Override
    public void onError(Throwable error) {
        result.success(MainActivity.getUnavailableMemorySnapshot(activity));
    }
}
