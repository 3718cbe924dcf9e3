/* Stand-in for the wellebex khylib video SDK (not served): its events. */
package com.wellebex.khylib.video;

import java.util.Map;

public interface VideoCallback {
    void anychatVersion(Map<String, Object> map);

    void callVideo(int type);

    void errorInfo(String data);

    void hsQueue(Map<String, Object> callBack);

    void log(String log);

    void login(int errorCode);

    void queue(Map<String, Object> callBack);

    void video(int type, Map<String, Object> map);
}
