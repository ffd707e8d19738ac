/*
 * Keeps one process-wide lady id in a static field that any code can set and read; it is null
 * until setLadyId runs.
 */
package com.quatelin.dating.livechat.normalexp.change;

public class ChatIconManager {
    private static String ladyId;
    private ChatIconManager(){

    }

    public static String getLadyId() {
        return ladyId;
    }

    public static void setLadyId(String ladyId) {
        ChatIconManager.ladyId = ladyId;
    }
}
