/*
 * Stand-in for the wellebex khylib video SDK's service (not served; its video server and the
 * agent's device are not rebuilt). start logs in to the request's server, queues at its hall and,
 * as the agent takes the call, enters the room and starts the session; queueHs opens the named
 * queue, reports the user's place in it and the agent's pickup (status 6). Each step reaches the
 * VideoCallback 100 ms after the one before, as a server's answers would. end ends the session
 * with a status and closes the queue with a code. A request that names no server nor queue is
 * answered with an error.
 */
package com.wellebex.khylib.video;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class VideoClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoCallback session;
    private VideoCallback queue;

    /** The request's values are strings, or JSON values when the page sent an object. */
    public void start(Map<String, ?> request, VideoCallback callback) {
        final String server = text(request, "serverIp");
        final String queueId = text(request, "queueId");
        if (server == null && queueId == null) {
            callback.errorInfo(new Gson().toJson("no video server or queue named"));
            return;
        }
        session = callback;
        final String hall = text(request, "hallbuinessNum");
        final Map<String, Object> place = event(VideoType.QUEUE_QUARY);
        place.put("server", server);
        place.put("queueId", queueId);
        place.put("hallbuinessNum", hall);
        place.put("position", 1);
        final Map<String, Object> room = event(VideoType.VIDEO_ENTER_ROOM);
        room.put("roomId", hall == null ? queueId : hall);
        room.put("status", "0");
        final Map<String, Object> started = event(VideoType.VIDEO_SESSION_START);
        started.put("serveNum", hall);
        started.put("userName", text(request, "userName"));
        started.put("empId", text(request, "agentName"));
        started.put("status", "0");
        handler.postDelayed(() -> callback.login(0), 100);
        handler.postDelayed(() -> callback.queue(place), 200);
        handler.postDelayed(() -> callback.video(VideoType.VIDEO_ENTER_ROOM, room), 300);
        handler.postDelayed(() -> callback.video(VideoType.VIDEO_SESSION_START, started), 400);
    }

    public void queueHs(String queueName, VideoCallback callback) {
        if (queueName == null || queueName.isEmpty()) {
            callback.errorInfo(new Gson().toJson("no queue named"));
            return;
        }
        queue = callback;
        final Map<String, Object> open = event(VideoType.HS_QUEUE_OPEN);
        open.put("msg", queueName);
        final Map<String, Object> place = event(VideoType.HS_QUEUE_MESSAGE);
        place.put("msg", new Gson().toJson(Map.of("status", "1", "queue", queueName, "position", "1")));
        final Map<String, Object> pickup = event(VideoType.HS_QUEUE_MESSAGE);
        pickup.put("msg", new Gson().toJson(Map.of("status", "6", "queue", queueName)));
        handler.postDelayed(() -> callback.hsQueue(open), 100);
        handler.postDelayed(() -> callback.hsQueue(place), 200);
        handler.postDelayed(() -> callback.hsQueue(pickup), 300);
    }

    /** Ends an open session with status and closes an open queue with code (1000 normal, 1001 going away). */
    public void end(String status, int code) {
        handler.removeCallbacksAndMessages(null);
        if (session != null) {
            final Map<String, Object> ended = event(VideoType.VIDEO_SESSION_END);
            ended.put("status", status);
            session.video(VideoType.VIDEO_SESSION_END, ended);
        }
        if (queue != null) {
            final Map<String, Object> closed = event(VideoType.HS_QUEUE_CLOSE);
            closed.put("code", code);
            closed.put("msg", "queue closed");
            queue.hsQueue(closed);
        }
        session = null;
        queue = null;
    }

    private static Map<String, Object> event(int type) {
        final Map<String, Object> event = new HashMap<>();
        event.put("type", type);
        return event;
    }

    private static String text(Map<String, ?> request, String key) {
        final Object value = request.get(key);
        return value == null || String.valueOf(value).isEmpty() ? null : String.valueOf(value);
    }
}
