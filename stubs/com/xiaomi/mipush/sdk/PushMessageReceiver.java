/*
 * Stand-in for the MiPush SDK (not served): the app's receiver base. The SDK's broadcasts carry a
 * command result ("command_result") or a message ("message" with "message_type"); onReceive hands
 * them to the callbacks.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        final MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra("command_result");
        if (command != null) {
            onCommandResult(context, command);
            if ("register".equals(command.getCommand())) onReceiveRegisterResult(context, command);
        }
        final MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("message");
        if (message != null) {
            final String type = intent.getStringExtra("message_type");
            if ("arrived".equals(type)) onNotificationMessageArrived(context, message);
            else if ("clicked".equals(type)) onNotificationMessageClicked(context, message);
            else onReceivePassThroughMessage(context, message);
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) { }
    public void onNotificationMessageClicked(Context context, MiPushMessage message) { }
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) { }
    public void onCommandResult(Context context, MiPushCommandMessage message) { }
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) { }
}
