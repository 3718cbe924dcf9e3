/*
 * Opens the "migrate" method channel on the engine. This build carries no data from an earlier
 * app, so every migrate call is answered as not implemented.
 */
package com.example.shinny_flutter_module.migrate;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public final class MigrateChannel {
    public static void configureMigrateChannel(FlutterEngine flutterEngine, Context context) {
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "migrate")
                .setMethodCallHandler((call, result) -> result.notImplemented());
    }
}
