/*
 * Receives KaiHuYunService events for one openAccount operation and turns them into answers for
 * the pending Dart call. Each event compares the operation id it was created with against the
 * activity's pending id, so events for a settled or replaced operation have no effect. completed,
 * cancelled and failed all settle the operation through finishOperationFor.
 */
package com.example.shinny_flutter_module;

import com.example.shinny_flutter_module.open_account.KaiHuYunService;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class OpenAccountCallback implements KaiHuYunService.Callback {
    public final MainActivity activity;
    public final String operationId;

    public OpenAccountCallback(MainActivity activity, String operationId) {
        this.activity = activity;
        this.operationId = operationId;
    }

    /**
     * Active only while this operation is still the pending one and its result has not yet been
     * answered.
     */
    @Override
    public boolean isActive() {
        return operationId.equals(MainActivity.getPendingOperationId(activity))
                && MainActivity.getPendingResult(activity) != null;
    }

    /**
     * Notifies Dart through the native channel without settling the operation; skipped if the
     * operation is stale or the channel is gone.
     */
    @Override
    public void presented() {
        final MethodChannel channel = MainActivity.getNativeChannel(activity);
        if (!operationId.equals(MainActivity.getPendingOperationId(activity)) || channel == null) {
            return;
        }
        final Map<String, Object> response = new HashMap<>();
        response.put("operationId", operationId);
        channel.invokeMethod("openAccountPresented", response);
    }

    @Override
    public void cancelled() {
        final Map<String, Object> response = new HashMap<>();
        response.put("status", "cancelled");
        MainActivity.finishOperationFor(activity, operationId, response);
    }

    @Override
    public void completed() {
        final Map<String, Object> response = new HashMap<>();
        response.put("status", "completed");
        MainActivity.finishOperationFor(activity, operationId, response);
    }

    @Override
    public void failed(String category) {
        MainActivity.finishOperationFor(activity, operationId, MainActivity.buildFailedResultFor(activity, category));
    }
}
