/*
 * Hosts a single MailVideoView loaded with a fixed remote video, and two buttons switch its bottom
 * bar between the NORMAL and ONLY_TIME styles. Player events go to a listener that only writes
 * them to the log, so this fragment keeps no state beyond the view reference.
 */
package com.quatelin.livemodule.liveshow.mail.video;

import android.view.View;
import android.widget.Button;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;

public class MailVideoTestFragment extends MailVideoBaseFragment {

    private MailVideoView videoView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mail_video_test;
    }

    @Override
    protected void initData() {
        // Only sets the source; nothing in this class calls start on the view.
        videoView.setUp("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
    }

    @Override
    protected void initView(View view) {
        videoView = view.findViewById(R.id.mail_video_view);
        videoView.setVideoOnPlayOperaListener(playOperaListener);

        Button btnNormal = view.findViewById(R.id.btn_normal);
        Button btnTimeOnly = view.findViewById(R.id.btn_only_time);

        // Each button only changes the bottom bar layout and leaves playback untouched.
        btnNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.setBottomViewType(MailVideoView.BottomViewType.NORMAL);
            }
        });

        btnTimeOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.setBottomViewType(MailVideoView.BottomViewType.ONLY_TIME);
            }
        });
    }

    private void logEvent(String text){
        Log.i("info", "mail video test----> " + text);
    }

    /**
     * Every callback only logs its event name, and shouldPlayVideo answers false.
     */
    MailVideoPreviewControl.PlayOperaListener playOperaListener = new MailVideoPreviewControl.PlayOperaListener() {
        @Override
        public void onPlayStarted() {
            logEvent("onVideoStart");
        }

        @Override
        public void onPlayCompleted() {
            logEvent("onVideoCompleted");
        }

        @Override
        public void onPlayPaused() {
            logEvent("onVideoPause");
        }

        @Override
        public void onPlayError() {
            logEvent("onVideoError");
        }

        @Override
        public void onPreparing() {
            logEvent("onVideoPreparing");
        }

        @Override
        public void onControlClick() {
            logEvent("onVideoContentClick");
        }

        @Override
        public boolean shouldPlayVideo() {
            return false;
        }

    };
}
