/*
 * Launches a broker's account-opening screen after ManagerUtil reports the broker's service
 * status, then routes the screen's outcome back to a caller-supplied Callback. connect asks for
 * the status through an HttpCallback. On success it builds an Intent for OpenAccountActivity that
 * carries a serializable OperationCallback keyed by requestId. It then stores a PendingRequest
 * under that id in the shared static map and starts the activity. When the screen answers through
 * beldaviaBack, the id is looked up again and finishOperation turns the result code into completed or
 * cancelled; every step re-checks Callback.isActive and drops the entry once the caller is gone.
 */
package com.example.shinny_flutter_module.open_account;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.beldavia.app.cfmmckh.common.HttpCallback;
import com.beldavia.app.cfmmckh.common.ManagerUtil;
import com.beldavia.app.cfmmckh.handle.BeldaviaCallback;
import com.wellebex.khylib.utils.NetworkUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.status.ServiceStatus;

public class KaiHuYunService {
    /**
     * 待处理开户请求映射集合
     */
    public static final Map<String, PendingRequest> pendingOperations = new ConcurrentHashMap<>();

    /**
     * Returns the live shared map itself, so callers see, and can change, the entries that connect
     * adds and that cancel or OperationCallback remove.
     */
    public static Map<String, PendingRequest> getPendingOperations() {
        return pendingOperations;
    }

    /**
     * Once the entry is gone, a later beldaviaBack or finishOperation for this id finds nothing and
     * calls no callback; a null id is ignored because ConcurrentHashMap rejects null keys.
     */
    public static void cancel(String requestId) {
        if (requestId != null) {
            pendingOperations.remove(requestId);
        }
    }

    /**
     * Only starts the flow; the outcome arrives later on the UI thread through callback. requestId
     * must be non-null because it becomes a map key, and a second connect with the same id
     * replaces the earlier pending entry.
     */
    public static void connect(
            Activity activity,
            String brokerId,
            String brokerIndex,
            String requestId,
            int requestCode,
            Callback callback) {
        try {
            String clientIp = NetworkUtils.getAllLocalIp();
            ManagerUtil.getBeldaviaUrl(
                    System.getProperty("beldavia.base.url", "https://app5bus.beldavia.com"),
                    brokerId,
                    clientIp,
                    new HttpCallback() {
                        @Override
                        public void success(Map status) {
                            // The HTTP reply can arrive after the caller has gone away, and then
                            // nothing is reported.
                            if (!callback.isActive()) {
                                return;
                            }
                            ServiceStatus serviceStatus = ServiceStatus.fromMap(status);
                            // An unavailable status is reported as a "broker_service_unavailable"
                            // failure, and the screen is not opened.
                            if (!serviceStatus.available) {
                                reportFailure(activity, "broker_service_unavailable", serviceStatus, callback);
                                return;
                            }

                            Intent intent = new Intent(activity, OpenAccountActivity.class);
                            intent.putExtra("brokerId", brokerId);
                            intent.putExtra("beldaviaUrl", serviceStatus.url);
                            intent.putExtra("isIPV6", serviceStatus.ipv6);
                            intent.putExtra("channel", brokerIndex);
                            // Only the request id travels in the Intent, so the Callback and the
                            // Activity stay in pendingOperations and never need to be serialized.
                            intent.putExtra("beldaviaCallback", new OperationCallback(requestId));

                            // Registration and launch are posted to the UI thread because success
                            // may be called on another thread.
                            activity.runOnUiThread(() -> {
                                // The caller may have become inactive before this posted task
                                // runs; then any entry is cleared and nothing is launched.
                                if (!callback.isActive()) {
                                    pendingOperations.remove(requestId);
                                    return;
                                }
                                try {
                                    // Registered before startActivityForResult so that an early
                                    // beldaviaBack already finds the entry.
                                    pendingOperations.put(requestId, new PendingRequest(activity, callback));
                                    activity.startActivityForResult(intent, requestCode);
                                    callback.presented();
                                } catch (RuntimeException e) {
                                    // If the launch throws, the entry is withdrawn so that no
                                    // later result can reach the callback, and the failure is
                                    // reported as "presentation_failed".
                                    pendingOperations.remove(requestId);
                                    reportFailure(activity, "presentation_failed", ServiceStatus.fromMessage(null), callback);
                                }
                            });
                        }

                        @Override
                        public void fail(String message) {
                            if (!callback.isActive()) {
                                return;
                            }
                            reportFailure(
                                    activity,
                                    "broker_service_unavailable",
                                    ServiceStatus.fromMessage(message),
                                    callback);
                        }
                    });
        } catch (RuntimeException e) {
            // A RuntimeException thrown synchronously by the local-IP lookup or getBeldaviaUrl is
            // reported as "initialization_failed", with a status built from a null message.
            showFailure(activity, "initialization_failed", ServiceStatus.fromMessage(null), callback);
        }
    }

    /**
     * 失败结果回调
     * @param activity 当前Activity
     * @param category 失败类型
     * @param status 当前报错状态
     * @param callback 开户结果回调
     */
    public static void reportFailure(
            Activity activity,
            String category,
            ServiceStatus status,
            Callback callback) {
        // Behaves exactly like calling showFailure directly.
        showFailure(activity, category, status, callback);
    }

    /**
     * 失败回调，并展示报错信息
     * @param activity 当前Activity
     * @param category 失败类型
     * @param status 当前报错状态
     * @param callback 开户结果回调
     */
    public static void showFailure(
            Activity activity,
            String category,
            ServiceStatus status,
            Callback callback) {
        // isActive is checked here to skip logging for a departed caller, and again on the UI
        // thread because it can change before the posted task runs.
        if (!callback.isActive()) {
            return;
        }

        Log.e("BeldaviaHttpCallbackInfo", "open account launch failed, category=" + category);
        activity.runOnUiThread(() -> {          //UI线程中显示错误信息
            if (!callback.isActive()) {
                return;
            }
            // The toast shows the ServiceStatus message, while failed receives only the category
            // string.
            Toast.makeText(activity, status.message, Toast.LENGTH_LONG).show();

            callback.failed(category);
        });
    }

    /**
     * 开户流程回调
     * isActive - 活动状态
     * presented - 展示方法
     * completed - 成功结果
     * cancelled - 取消结果
     * failed - 失败结果
     */
    public interface Callback {
        /**
         * Every path in this class checks this before presented, completed, cancelled or failed,
         * so once it returns false none of them is called.
         */
        boolean isActive();

        void presented();

        /**
         * finishOperation calls completed for result 0 and cancelled for any other result.
         */
        void completed();

        void cancelled();

        void failed(String category);
    }

    /**
     * Holds the Activity only weakly, so a pending entry does not keep a destroyed Activity alive;
     * the Callback is held strongly.
     */
    public static final class PendingRequest {
        public final WeakReference<Activity> activityRef;
        public final Callback callback;

        public PendingRequest(Activity activity, Callback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.callback = callback;
        }
    }

    /**
     * Serializable so it can ride in the Intent; it keeps only requestId and looks everything else
     * up in the static map when called.
     */
    public static final class OperationCallback
            implements BeldaviaCallback, Serializable {
        private static final long serialVersionUID = 1L;
        private final String requestId;

        public OperationCallback(String requestId) {
            this.requestId = requestId;
        }

        /**
         * Removing the entry means the result is delivered at most once, because a second call for
         * the same id gets null. For example, result 0 ends in completed, while 1 or -1 ends in
         * cancelled.
         */
        public final void finishOperation(int result) {
            PendingRequest pendingRequest = pendingOperations.remove(requestId);
            if (pendingRequest == null || !pendingRequest.callback.isActive()) {
                return;
            }
            if (result == 0) {
                pendingRequest.callback.completed();
            } else {
                pendingRequest.callback.cancelled();
            }
        }

        @Override
        public void beldaviaBack(int result, String message) {
            // Uses get rather than remove, so the entry stays until finishOperation removes it on
            // the UI thread.
            PendingRequest pendingRequest = pendingOperations.get(requestId);
            Activity activity =
                    pendingRequest == null ? null : pendingRequest.activityRef.get();
            // activity is also null when no entry exists, which keeps a null pendingRequest from
            // being dereferenced; in every case here the entry is discarded and no result is
            // delivered.
            if (activity == null || !pendingRequest.callback.isActive()) {
                pendingOperations.remove(requestId);
                return;
            }
            activity.runOnUiThread(() -> finishOperation(result));
        }
    }
}
