/*
 * Adds no behaviour of its own; onCreate only delegates, so it runs exactly as the paid public
 * room.
 */
package com.quatelin.livemodule.liveshow.liveroom;

import android.os.Bundle;

public class ProgramPayPublicLiveRoomActivity extends PayPublicLiveRoomActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
