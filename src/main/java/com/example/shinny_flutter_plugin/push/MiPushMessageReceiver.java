/*
 * Receives MiPush SDK callbacks and keeps the latest push details in instance fields. Message
 * callbacks store the content and whichever of topic, alias or user account is set first. Command
 * callbacks update the matching field only when the result code is 0. A successful register result
 * also writes the registration ID into the static PushManager.deviceID, which is the only value
 * here that other code reads. Each receiver instance keeps its own fields, so nothing except
 * PushManager.deviceID carries over between callbacks delivered to different instances.
 */
package com.example.shinny_flutter_plugin.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    public static final String LOGTAG = "MiMessageReceiver";
    /**
     * Apart from the log line that prints mRegId, none of these fields is read in this class; the
     * callbacks only overwrite them.
     */
    private String mRegId;
    private final long mResultCode = -1L;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mAlias;
    private String mTopic;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        // The content is always stored, but only the first non-empty one of topic, alias and user
        // account is kept. For example, a message carrying both a topic and an alias updates
        // mTopic and leaves mAlias unchanged.
        this.mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            this.mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            this.mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            this.mUserAccount = miPushMessage.getUserAccount();
        }

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // Clicks are recorded the same way as arrivals, with the same order of precedence: topic,
        // then alias, then user account.
        this.mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            this.mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            this.mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            this.mUserAccount = miPushMessage.getUserAccount();
        }

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // The arguments are read defensively: a null list gives null for both, and a one-element
        // list gives a null cmdArg2. Only the first two entries are ever used.
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        String cmdArg2 = arguments != null && arguments.size() > 1 ? arguments.get(1) : null;
        // Every branch acts only on result code 0, so a failed command leaves the earlier value in
        // place.
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mRegId = cmdArg1;
                // The registration ID is published to the static field that
                // PushManager.getNotificationInfo reports as deviceId. That field stays null until
                // a successful register result arrives.
                PushManager.deviceID = cmdArg1;
                Log.e(LOGTAG, "xiaomiRegId:" + this.mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mUserAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mUserAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command) && miPushCommandMessage.getResultCode() == 0L) {
            this.mStartTime = cmdArg1;
            this.mEndTime = cmdArg2;
        }

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        // Pass-through messages follow the same topic, then alias, then user-account precedence as
        // notifications.
        this.mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            this.mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            this.mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            this.mUserAccount = miPushMessage.getUserAccount();
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        String cmdArg2 = arguments != null && arguments.size() > 1 ? arguments.get(1) : null;
        // This repeats the register handling in onCommandResult. Whichever callback delivers a
        // successful result writes the same static field, and a later one overwrites an earlier
        // one.
        if ("register".equals(command) && miPushCommandMessage.getResultCode() == 0L) {
            this.mRegId = cmdArg1;
            PushManager.deviceID = cmdArg1;
            Log.e(LOGTAG, "xiaomiRegId:" + this.mRegId);
        }
    }
}
