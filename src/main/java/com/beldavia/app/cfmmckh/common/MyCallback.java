/*
 * Singleton VideoCallback that turns video-service events into JavaScript calls through
 * KhyHandle.callJSFunc. Each call has the form callbackName(code, payload), where code is a
 * numeric state and payload is a JSON or quoted string. getInstance must run first: the first call
 * captures the Context, every call takes the current KhyHandle, and later calls return the same
 * instance even when given another Context. setCallbackName must be set before events arrive,
 * otherwise the concatenation produces a call named "null".
 */
package com.beldavia.app.cfmmckh.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.wellebex.khylib.handle.KhyHandle;
import com.wellebex.khylib.utils.StringUitl;
import com.wellebex.khylib.utils.WriteLogFile;
import com.wellebex.khylib.video.VideoCallback;
import com.wellebex.khylib.video.VideoType;

import java.lang.reflect.Type;
import java.util.Map;

public class MyCallback implements VideoCallback {
    /**
     * All three statics are shared by every caller; getInstance sets them.
     */
    private static MyCallback callback = null;

    private static Context activity;
    private static KhyHandle myHandle;
    private String callbackName;

    private MyCallback() {

    }

    public static MyCallback getInstance(Context mainActivity) {
        if (callback == null) {
            activity = mainActivity;
            callback = new MyCallback();
        }
        myHandle = KhyHandle.getKhyHandle();
        return callback;
    }

    @Override
    public void anychatVersion(Map<String, Object> map) {
        // Mutates the caller's map by adding channel and appVersion before serializing it.
        map.put("channel", myHandle.getChannel());
        map.put("appVersion", myHandle.getAppVersion());
        String s = "";
        try {
            // If serialization throws, s stays "" and the JS callback still runs with an empty
            // string payload.
            s = new Gson().toJson(map, Map.class);
        } catch (Exception e) {
            Log.e("api", "anychatVersion: json转换异常", e);
        }
        // jsString quotes the JSON text, so the JS side receives a string such as
        // "{\"channel\":...}" rather than an object.
        myHandle.callJSFunc("anychatVerCallback(" + 0 + "," + jsString(s) + ")");
    }

    @Override
    public void callVideo(int type) {
        WriteLogFile.witeLog("视频呼叫状态： " + type);
        // The call type is only logged; JS always receives code 3 and an empty string.
        myHandle.callJSFunc(callbackName + "(" + 3 + ",'" + "" + "')");
    }

    @Override
    public void errorInfo(String data) {
        // data is spliced in unquoted, so it must already be valid JavaScript such as a number or
        // JSON text.
        myHandle.callJSFunc(callbackName + "(" + 8 + "," + data + ")");
    }

    @Override
    public void hsQueue(Map<String, Object> callBack) {
        // The "type" entry must be present and boxed as an Integer, otherwise the cast throws.
        int type = (int) callBack.get("type");
        Gson gson = new Gson();
        Type mType = new TypeToken<Map<String, String>>() {
        }.getType();

        if (type == VideoType.HS_QUEUE_OPEN) {//视频队列连接打开
            WriteLogFile.witeLog("hs视频队列连接打开：  " + callBack.toString());


        } else if (type == VideoType.HS_QUEUE_MESSAGE) {//接收到返回的队列消息
            String st = callBack.get("msg").toString();
            WriteLogFile.witeLog("hs视频队列接收消息：  " + st);
            if (!StringUitl.isBlank(st)) {
                // The message is parsed as string-to-string JSON, and the "status" field is then
                // parsed as an int.
                Map<String, String> map = gson.fromJson(st, mType);

                if (map != null && !StringUitl.isBlank(map.get("status"))) {
                    int status = Integer.parseInt(map.get("status"));
                    // Re-serializing through JsonElement passes the message to JS as a literal
                    // object instead of a quoted string.
                    String data = gson.toJson(gson.fromJson(st, JsonElement.class));
                    // Both branches forward the same status number; for example, status "6"
                    // produces callbackName(6, {...}) and also writes a connected log line.
                    if (status == 6) {
                        WriteLogFile.witeLog("视频接通  ");
                        myHandle.callJSFunc(callbackName + "(" + 6 + "," + data + ")");
                    } else {
                        myHandle.callJSFunc(callbackName + "(" + status + "," + data + ")");
                    }
                }
            }
        } else if (type == VideoType.HS_QUEUE_CLOSE) {//hs视频队列连接断开
            WriteLogFile.witeLog("hs视频队列断开连接：  " + callBack.toString());
            int code = Integer.parseInt(callBack.get("code").toString());//（错误信息的代码）
            int status = 0;
            // Close codes 1001, 4005 and 4006 map to status 2, and every other code maps to 0.
            // Code 1006 also shows a toast, but it still sends status 0.
            if (code == 1001 || code == 4005 || code == 4006) {
                status = 2;
            } else if (code == 1006) {//异常退出
                Toast.makeText(activity, "网络异常，请稍等...", Toast.LENGTH_LONG).show();
            }
            Log.e("back", "hsQueue: status=" + status + "   " + callBack.get("msg"));
            // msg is quoted through jsString, so a missing msg reaches JS as the string "null".
            myHandle.callJSFunc(callbackName + "(" + status + "," + jsString(callBack.get("msg")) + ")");
        } else if (type == VideoType.HS_QUEUE_ERROR) {//hs视频队列连接异常
            WriteLogFile.witeLog("hs视频队列端口连接异常：  " + callBack.toString());
            WriteLogFile.witeLog("hs视频队列端口连接异常：  重新连接");
        }
    }

    @Override
    public void log(String log) {
        WriteLogFile.witeLog(log);
    }

    @Override
    public void login(int errorCode) {
        // Login always uses code 0; errorCode rides as the payload, and 0 is logged as success.
        myHandle.callJSFunc(callbackName + "(" + 0 + "," + errorCode + ")");
        WriteLogFile.witeLog(errorCode == 0 ? "视频服务器登录成功" : "视频服务器登录超时");
    }

    @Override
    public void queue(Map<String, Object> callBack) {
        Log.e("video", "队列回调：" + callBack.toString());
        int type = (int) callBack.get("type");
        Gson gson = new Gson();

        // The checks are independent ifs. Query, leave and not-queued map to JS codes 1, 2 and 4,
        // and each sends the whole callBack map as JSON.
        if (type == VideoType.QUEUE_QUARY) {//视频队列查询
            WriteLogFile.witeLog("视频队列查询：  " + callBack.toString());
            myHandle.callJSFunc(callbackName + "(" + 1 + "," + gson.toJson(callBack) + ")");

        }
        if (type == VideoType.QUEUE_LEAVE) {//退出视频队列
            WriteLogFile.witeLog("退出视频队列  ");
            myHandle.callJSFunc(callbackName + "(" + 2 + "," + gson.toJson(callBack) + ")");
        }
        if (type == VideoType.QUEUE_NO) {//未进行排队
            WriteLogFile.witeLog("未进行排队  ");
            myHandle.callJSFunc(callbackName + "(" + 4 + "," + gson.toJson(callBack) + ")");
        }
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    @Override
    public void video(int type, Map<String, Object> map) {
        // Session start, session end and room entry map to JS codes 6, 7 and 5. Each passes the
        // map's status quoted as a string.
        if (type == VideoType.VIDEO_SESSION_START) {
            WriteLogFile.witeLog("开始视频>>>>>   营业厅： 【" + map.get("serveNum") + "】  " +
                    "本地用户：【" + map.get("userName") + "】   远程用户id：【" + map.get("empId") + "】");
            myHandle.callJSFunc(callbackName + "(" + 6 + "," + jsString(map.get("status")) + ")");


        } else if (type == VideoType.VIDEO_SESSION_END) {
            WriteLogFile.witeLog("视频结束>>>>>  结束状态： 【" + map.get("status") + "】");
            myHandle.callJSFunc(callbackName + "(" + 7 + "," + jsString(map.get("status")) + ")");

        } else if (type == VideoType.VIDEO_ENTER_ROOM) {//加入视频
            WriteLogFile.witeLog("进入房间>>>>  房间号：【" + map.get("roomId") + "】 ");

            myHandle.callJSFunc(callbackName + "(" + 5 + "," + jsString(map.get("status")) + ")");

        }
    }

    /**
     * String.valueOf turns null into "null", and Gson then escapes and quotes the text; for
     * example, a'b becomes "a'b" and a"b becomes "a\"b".
     */
    private static String jsString(Object value) {
        return new Gson().toJson(String.valueOf(value));
    }

}
