/* Stand-in for the wellebex khylib video SDK (not served): event types. */
package com.wellebex.khylib.video;

public final class VideoType {
    public static final int HS_QUEUE_OPEN = 1;
    public static final int HS_QUEUE_MESSAGE = 2;
    public static final int HS_QUEUE_CLOSE = 3;
    public static final int HS_QUEUE_ERROR = 4;
    public static final int QUEUE_QUARY = 5;
    public static final int QUEUE_LEAVE = 6;
    public static final int QUEUE_NO = 7;
    public static final int VIDEO_SESSION_START = 8;
    public static final int VIDEO_SESSION_END = 9;
    public static final int VIDEO_ENTER_ROOM = 10;
}
