/*
 * Extends the mail viewer with a header showing the other party's avatar, online status and name.
 * createTopView builds that header and sends its clicks, guarded against double taps, to
 * onTopInfoClicked. bindLetterInfo later fills the header from a letter detail and labels the name
 * From or To according to getMailDetailType.
 */
package com.quatelin.livemodule.liveshow.mail.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LetterDetailItem;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.ViewMailTopLadyInfo;

public abstract class MailViewerWithTopActivity extends BaseMailViewerActivity {

    public static final String EXTRA_ANCHOR_ID = "anchor_id";
    public static final String EXTRA_EMF_ID = "emf_id";

    protected String emfId;
    /**
     * Assigned only in createTopView, so bindLetterInfo does nothing if called before the base
     * class builds its views; a null item or missing opposite anchor is ignored too.
     */
    protected ViewMailTopLadyInfo topLadyInfo;

    @Override
    protected View createTopView(ViewGroup root) {
        topLadyInfo = new ViewMailTopLadyInfo(this);
        topLadyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ButtonUtils.isFastDoubleClick(v.getId())){
                    onTopInfoClicked();
                }
            }
        });
        return topLadyInfo;
    }

    public enum MailDetailType {
        SEND, RECEIVE
    }

    protected abstract MailDetailType getMailDetailType();

    /**
     * A null or empty id is ignored and no profile screen opens.
     */
    protected void openAnchorProfile(String anchorId) {
        if (!TextUtils.isEmpty(anchorId)) {
            AnchorProfileActivity.start(activity, activity.getResources().getString(R.string.live_webview_anchor_profile_title)
                    , anchorId, false, AnchorProfileActivity.TagType.Album);
        }
    }

    protected abstract void onTopInfoClicked();

    protected void bindLetterInfo(LetterDetailItem item) {
        if (topLadyInfo != null && item != null && item.oppAnchor != null) {
            topLadyInfo.setAnchorOnlineStatus(item.oppAnchor.onlineStatus);
            topLadyInfo.setAnchorPic(item.oppAnchor.anchorAvatar);

            // Any type other than SEND keeps the From label; sent mail switches to To.
            ViewMailTopLadyInfo.Type titleType = ViewMailTopLadyInfo.Type.From;
            if (getMailDetailType() == MailDetailType.SEND) {
                titleType = ViewMailTopLadyInfo.Type.To;
            }
            topLadyInfo.setAnchorName(titleType, item.oppAnchor.anchorNickName);
        }
    }
}
