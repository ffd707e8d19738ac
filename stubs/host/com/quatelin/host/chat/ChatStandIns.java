package com.quatelin.host.chat;

import com.quatelin.host.server.JniCallbacks;

import java.util.concurrent.TimeUnit;

/**
 * STAND-IN entry points for tests and tries: what the chat, IM and player stand-ins of this
 * package push to the app as their servers would. Ladies and anchors say nothing by themselves; a
 * message of theirs arrives only when one of these calls delivers it, through the client's
 * listener, on the stand-ins' request thread. Each call returns false when the server would not
 * deliver it (the app not logged in to that chat, an unknown anchor, a room the app is not in).
 * After a push, {@link #awaitDelivered} waits for the callback; the main looper then runs what the
 * app posted from it.
 */
public final class ChatStandIns {

    /** The shadows of this package, for a test's @Config(shadows = ...) or robolectric.properties. */
    public static final Class<?>[] SHADOWS = {
            ShadowQnLiveChatClient.class,
            ShadowLCCamShareClient.class,
            ShadowCamshareClient.class,
            ShadowIMClient.class,
            ShadowLiveChatClient.class,
            ShadowLSPlayer.class,
            ShadowCrashHandlerJni.class,
    };

    private ChatStandIns() {
    }

    /** QN live chat: a text from a lady (her id and name) to the member. */
    public static boolean pushLadyMessage(String ladyId, String ladyName, String message) {
        return ShadowQnLiveChatClient.pushLadyMessage(ladyId, ladyName, message);
    }

    /** QN live chat: a private photo (unpaid) from a lady of the site to the member. */
    public static boolean pushLadyPhoto(String ladyId, String ladyName, String photoId, String desc) {
        return ShadowQnLiveChatClient.pushLadyPhoto(ladyId, ladyName, photoId, desc);
    }

    /** QN live chat: one of the lady's own videos of the site (unpaid), sent to the member. */
    public static boolean pushLadyVideo(String ladyId, String ladyName, String videoId, String desc) {
        return ShadowQnLiveChatClient.pushLadyVideo(ladyId, ladyName, videoId, desc);
    }

    /** Live chat: a text from an anchor of the Live site to the member. */
    public static boolean pushAnchorChatMessage(String anchorId, String message) {
        return ShadowLiveChatClient.pushAnchorMessage(anchorId, message);
    }

    /** Live chat: a photo (a local file) from an anchor of the Live site to the member. */
    public static boolean pushAnchorChatPhoto(String anchorId, String photoId, String filePath, String desc,
                                              boolean charge) {
        return ShadowLiveChatClient.pushAnchorPhoto(anchorId, photoId, filePath, desc, charge);
    }

    /** Live chat: the anchor's pending schedule invite of the Live site, in her chat with the member. */
    public static boolean pushAnchorChatScheduleInvite(String scheduleId) {
        return ShadowLiveChatClient.pushAnchorScheduleInvite(scheduleId);
    }

    /** Live IM: a text that the room's anchor says in the room that the member is in. */
    public static boolean pushAnchorRoomMessage(String roomId, String message) {
        return ShadowIMClient.pushAnchorMessage(roomId, message);
    }

    /** Waits (up to five seconds) until every answer and push posted so far has been delivered. */
    public static boolean awaitDelivered() {
        return JniCallbacks.awaitIdle(5, TimeUnit.SECONDS);
    }
}
