/*
 * Registers the "shinny_flutter_plugin" method channel and forwards Flutter engine and activity
 * lifecycle events to three helpers built in onAttachedToEngine. Attach and reattach give each
 * helper the current Activity and register a listener that passes activity results to the
 * ScreenshotPlugin instance; detach events undo this. onMethodCall answers analyse id, session id,
 * notification info and QR-scan requests. onAttachedToEngine must run before every other callback,
 * because the others use the helpers it creates.
 */
package com.example.shinny_flutter_plugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.example.shinny_flutter_plugin.push.PushManager;
import com.example.shinny_flutter_plugin.user.UserInfo;
import com.seltefen.trade_sdk.TradeSdkPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import app.platform.ChartOrientationPlugin;
import app.platform.ScreenshotPlugin;
import app.platform.QrCodeScanner;

/** ShinnyFlutterPlugin */
public class ShinnyFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    public Context appContext;
    public Object binaryMessenger;
    public MethodChannel methodChannel;
    public QrCodeScanner qrScanner;
    public ChartOrientationPlugin chartOrientationPlugin;
    public ScreenshotPlugin screenshotPlugin;
    public ActivityPluginBinding activityBinding;
    /**
     * Kept as a single final instance so that detachActivity can remove the same listener it
     * added.
     */
    public final PluginRegistry.ActivityResultListener activityResultListener =
            (requestCode, resultCode, data) ->
                    onActivityResult(requestCode, resultCode, data);

    public final void attachActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        binding.addActivityResultListener(activityResultListener);
        screenshotPlugin.attachActivity(binding.getActivity());
    }

    public final void detachActivity() {
        // activityBinding is null when a detach comes without a prior attach, and then only the
        // helper is detached.
        if (activityBinding != null) {
            activityBinding.removeActivityResultListener(activityResultListener);
        }
        activityBinding = null;
        screenshotPlugin.detachActivity();
    }

    /**
     * Tells Flutter whether the result was consumed, and that answer comes only from
     * screenshotPlugin.
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return screenshotPlugin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        chartOrientationPlugin.setActivity(binding.getActivity());
        attachActivity(binding);
        qrScanner.attachToActivity(binding);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        appContext = binding.getApplicationContext();
        screenshotPlugin = new ScreenshotPlugin(
                (Application) appContext,
                binding.getBinaryMessenger());
        chartOrientationPlugin = new ChartOrientationPlugin(appContext, binding.getBinaryMessenger());
        qrScanner = new QrCodeScanner();
        binaryMessenger = binding.getBinaryMessenger();

        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "shinny_flutter_plugin");
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromActivity() {
        chartOrientationPlugin.detachActivity();
        detachActivity();
        qrScanner.detachFromActivity(true);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        chartOrientationPlugin.detachActivity();
        detachActivity();
        // Passes false, unlike onDetachedFromActivity, to mark this detach as a configuration
        // change.
        qrScanner.detachFromActivity(false);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        chartOrientationPlugin.dispose();
        screenshotPlugin.dispose();
        qrScanner.detachFromActivity(true);
        // Clearing the handler stops further channel calls from reaching this instance.
        methodChannel.setMethodCallHandler(null);
        binaryMessenger = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // These initializers run on every incoming call before dispatch, including calls that end
        // in notImplemented.
        PushManager.initPushService(appContext);
        UserInfo.initAnalyseId(appContext);
        TradeSdkPlugin.initializeLegacyNativeState(
                appContext,
                binaryMessenger);

        if (call.method.equals("getAnalyseId")) {
            result.success(UserInfo.getAnalyseId());
        } else if (call.method.equals("getSessionId")) {
            result.success(UserInfo.getSessionId());
        } else if (call.method.equals("getNotificationInfo")) {
            PushManager.getNotificationInfo(appContext, call, result);
        } else if (call.method.equals("scanQrCode")) {
            // The result is handed to the scanner, which answers it later.
            qrScanner.startScan(result);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        chartOrientationPlugin.setActivity(binding.getActivity());
        attachActivity(binding);
        qrScanner.attachToActivity(binding);
    }
}
