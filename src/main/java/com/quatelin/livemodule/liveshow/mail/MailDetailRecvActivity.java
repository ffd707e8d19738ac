/*
 * Shows one received letter: start launches it with a letter id, an anchor id and a read flag and
 * waits for a result. initContent reads those extras into fields, builds the MailReadCreditChecker
 * presenter and shows a placeholder body; onResume asks the presenter to check, and its
 * onReadAllowed hook requests the letter detail. The network callback posts the result to
 * uiHandler, and handleUiMessage hands it to showLetterDetail, which fills the text, the premium
 * video card, the free and paid photo grids, one paid video, and mediaList, the flat list the
 * preview screen pages through. finish always returns the presenter's result intent, and
 * createBodyView must have found the views before initContent touches quickReplyView.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetLetterDetailCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSAccessKeyStatus;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSLetterAccessKeyInfoItem;
import com.quatelin.livemodule.httprequest.item.LetterDetailItem;
import com.quatelin.livemodule.httprequest.item.LetterImgListItem;
import com.quatelin.livemodule.httprequest.item.LetterVideoListItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.mail.adapter.MailDetailRecvAdapter;
import com.quatelin.livemodule.liveshow.mail.adapter.MailDetailSendAdapter;
import com.quatelin.livemodule.liveshow.mail.detail.MailViewerWithTopActivity;
import com.quatelin.livemodule.liveshow.mail.helper.AttachmentGridHelper;
import com.quatelin.livemodule.liveshow.mail.helper.MailReadCreditChecker;
import com.quatelin.livemodule.liveshow.mail.reply.ViewQuickReply;
import com.quatelin.livemodule.liveshow.mail.video.MailImageAndVideoItemBean;
import com.quatelin.livemodule.liveshow.mail.video.MailImageAndVideoPreviewBean;
import com.quatelin.livemodule.liveshow.mail.video.MailPhotoAndVideoPreviewActivity;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoDetailActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.util.PremiumVideoHelper;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumSpaceTextView;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Receive-side letter viewer built on MailViewerWithTopActivity, which supplies emfId, activity,
 * uiHandler and the hooks overridden here; all view state is driven by the presenter callbacks and
 * the one letter-detail message.
 */
public class MailDetailRecvActivity extends MailViewerWithTopActivity {

    /**
     * Intent key for the read flag, written by start and read back in initContent with false as
     * the default.
     */
    public static final String EXTRA_HAS_READ = "hasRead";

    /**
     * Puts the ids under the "emf_id" and "anchor_id" keys that initContent reads;
     * startActivityForResult lets the caller receive the intent that finish sets.
     */
    public static void start(Activity activity, String emfId, String anchorId, boolean hasRead, int requestCode) {
        Intent intent = new Intent(activity, MailDetailRecvActivity.class);
        intent.putExtra("emf_id", emfId);
        intent.putExtra("anchor_id", anchorId);
        intent.putExtra(EXTRA_HAS_READ, hasRead);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * What-code tagging the letter-detail response on uiHandler; handleUiMessage only acts on this
     * code.
     */
    private static final int MSG_LETTER_DETAIL = 10;

    private ImageView contentDefaultImage;
    private TextView contentText;
    private TextView timeAndIdText;
    private View attachmentsLayout;
    private MailDetailRecvAttachmentTipTextView freePhotoTipView;
    private RecyclerView freePhotoRecycler;
    /**
     * Stands in for the free photo grid when the letter carries a premium video; only the first
     * free photo is loaded into it.
     */
    private SimpleDraweeView premiumImageView; // 兼容付费视频的图片

    private MailDetailRecvAttachmentTipTextView privatePhotoTipView;
    private RecyclerView privatePhotoRecycler;

    private MailDetailRecvAttachmentTipTextView privateVideoTipView;
    private View privateVideoLayout;
    private SimpleDraweeView videoImageView;
    private ImageView videoPlayView; // 可播放的标记
    private View videoExpiredView; // 已过期的标签
    private View videoLockView; // 待解锁标签
    private TextView videoDescText;
    private ViewQuickReply quickReplyView;

    // 附件区域之间的占位灰条
    private View gapView1;
    private View gapView2;

    // 付费视频
    private boolean isPremiumVideo;
    private View premiumVideoLayout;
    private SimpleDraweeView premiumCoverView;
    private PremiumVideoTimeTextView premiumTimeText;
    private TextView premiumTitleText;
    private PremiumSpaceTextView premiumCodeText;
    private ImageView premiumUsedView;
    private TextView premiumDateText;
    private TextView premiumDateExpiredText;
    private ButtonRaised premiumButton;

    private MailDetailSendAdapter sendAdapter;
    private MailDetailRecvAdapter recvAdapter;

    private LSLetterAccessKeyInfoItem accessKeyInfo;

    /**
     * Preview items in display order: free photos, then paid photos, then at most one video at the
     * end; onClick relies on that order, reading the video from the last slot and the premium
     * image's photo from slot 0.
     */
    private List<MailImageAndVideoItemBean> mediaList;
    /**
     * Starts as the intent value and is replaced by the letter's opposite anchor once loaded;
     * replying and opening the profile use whichever value is current.
     */
    private String anchorId;
    private boolean hasRead;
    private MailReadCreditChecker presenter;

    /**
     * These three flags mirror the last call to each setXxxVisible method, so updateGapVisibility
     * can decide the grey bars without reading view visibility.
     */
    private boolean freePhotoShown;
    private boolean privatePhotoShown;
    private boolean privateVideoShown;

    /**
     * Chooses the two grey bars from the three section flags. Examples: free photo plus paid video
     * falls to the last branch and shows only bar 1; paid photo plus paid video shows only bar 2.
     * showLetterDetail only calls this when at least one section is visible.
     */
    private void updateGapVisibility() {
        // 两个占位灰条的展示规则
        boolean showFreePhoto = freePhotoShown;
        boolean showPrivatePhoto = privatePhotoShown;
        boolean showPrivateVideo = privateVideoShown;
        if (showFreePhoto && showPrivatePhoto && showPrivateVideo) {
            // 三种附件都显示，两个灰条都显示
            gapView1.setVisibility(View.VISIBLE);
            gapView2.setVisibility(View.VISIBLE);
        } else if (showFreePhoto && !showPrivatePhoto && !showPrivateVideo
                || !showFreePhoto && showPrivatePhoto && !showPrivateVideo
                || !showFreePhoto && !showPrivatePhoto && showPrivateVideo) {
            // 只显示免费图片、付费图片、付费视频中的一种，都隐藏
            gapView1.setVisibility(View.GONE);
            gapView2.setVisibility(View.GONE);
        } else if (!showFreePhoto && showPrivatePhoto && showPrivateVideo) {
            // 只显示第2个灰条
            gapView1.setVisibility(View.GONE);
            gapView2.setVisibility(View.VISIBLE);
        } else {
            // 其余情况，只显示第1个灰条
            gapView1.setVisibility(View.VISIBLE);
            gapView2.setVisibility(View.GONE);
        }
    }

    /**
     * Records the flag for the gap logic; in premium mode the tip gets the free-photo text and the
     * single premiumImageView replaces the grid, so only one of the two is ever visible.
     */
    private void setFreePhotoVisible(boolean show, boolean isPremiumVideo) {
        freePhotoShown = show;
        if (show) {
            // 显示免费相册时的其它规则
            freePhotoTipView.setVisibility(View.VISIBLE);
            if (isPremiumVideo) {
                // 付费视频，兼容信息显示
                freePhotoTipView.setFreePhotoTip();
                freePhotoRecycler.setVisibility(View.GONE);
                premiumImageView.setVisibility(View.VISIBLE);
            } else {
                // 正常显示免费相册
                freePhotoRecycler.setVisibility(View.VISIBLE);
                premiumImageView.setVisibility(View.GONE);
            }
        } else {
            // 都隐藏
            freePhotoTipView.setVisibility(View.GONE);
            freePhotoRecycler.setVisibility(View.GONE);
            premiumImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the paid photo tip and grid together and records the flag for
     * updateGapVisibility.
     */
    private void setPrivatePhotoVisible(boolean show) {
        privatePhotoShown = show;
        privatePhotoTipView.setVisibility(show? View.VISIBLE : View.GONE);
        privatePhotoRecycler.setVisibility(show? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the paid video tip and card together and records the flag for
     * updateGapVisibility.
     */
    private void setPrivateVideoVisible(boolean show) {
        privateVideoShown = show;
        privateVideoTipView.setVisibility(show? View.VISIBLE : View.GONE);
        privateVideoLayout.setVisibility(show? View.VISIBLE : View.GONE);
    }

    /**
     * Exactly one of the play, expired and lock marks ends up visible. A free video or a Paid
     * status shows play, OverTime shows expired, and any other status shows the lock; null leaves
     * the marks as they were.
     */
    private void updateVideoLockState(LetterVideoListItem videoListItem) {
        if (videoListItem == null) {
            return;
        }

        if (videoListItem.isFree || videoListItem.status == RequestJniLoiLetter.PayFeeStatus.Paid) {
            videoPlayView.setVisibility(View.VISIBLE);
            videoExpiredView.setVisibility(View.GONE);
            videoLockView.setVisibility(View.GONE);
        }
        else if (videoListItem.status == RequestJniLoiLetter.PayFeeStatus.OverTime){
            videoExpiredView.setVisibility(View.VISIBLE);
            videoPlayView.setVisibility(View.GONE);
            videoLockView.setVisibility(View.GONE);
        }
        else{ // 其余状态：待解锁
            videoLockView.setVisibility(View.VISIBLE);
            videoPlayView.setVisibility(View.GONE);
            videoExpiredView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies mediaList into a new list for the preview bean, so the preview does not hold this
     * activity's list, and opens it at the clicked item's index.
     */
    private void openPreview(String clickedResourceId){
        // 计算切换下标
        int switchPos = indexOfResource(clickedResourceId);

        MailImageAndVideoPreviewBean previewBean = new MailImageAndVideoPreviewBean();
        previewBean.switchPos = switchPos;
        previewBean.emfId = emfId;
        ArrayList<MailImageAndVideoItemBean> newList = new ArrayList<>();
        newList.addAll(mediaList);
        previewBean.list = newList;
        MailPhotoAndVideoPreviewActivity.start(activity, previewBean);
    }

    /**
     * Linear scan that returns the first item whose resourceId matches; if nothing matches it
     * returns 0, so the preview opens at the first item. Example: for [free A, paid B, video V],
     * clicking B gives 1.
     */
    private int indexOfResource(String clickedResourceId) {
        String uniqueRid = clickedResourceId;
        // Null or empty ids become "" so that the equals call below always has a non-null
        // receiver.
        if (TextUtils.isEmpty(clickedResourceId)){
            uniqueRid = "";
        }

        int pos = 0;
        int totalSize = mediaList.size();
        for (int i = 0; i < totalSize; i++) {
            String resourceId = mediaList.get(i).resourceId;
            if (uniqueRid.equals(resourceId)){
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Each override calls the base behaviour first and then adds this screen's reaction. A
     * recharge closes the page, which also returns the result through finish. Read permission
     * triggers the detail request. A balance check passes the credit, stamp and costs to the quick
     * reply box, and the config goes to all three tip views.
     */
    private void initPresenter(){
        presenter = new MailReadCreditChecker(this, anchorId, emfId, hasRead){

            @Override
            public void onCreditRecharged() {
                super.onCreditRecharged();
                // 直接退出页面
                MailDetailRecvActivity.this.finish();
            }

            @Override
            public void onReadAllowed() {
                super.onReadAllowed();

                requestLetterDetail();
            }

            @Override
            public void onBalanceChecked(LSLeftCreditItem leftCreditItem, double configReplyEmfCost, double configReplyEmfStamp) {
                super.onBalanceChecked(leftCreditItem, configReplyEmfCost, configReplyEmfStamp);
                // 更新余额和费用
                quickReplyView.updateCostState(leftCreditItem.balance, leftCreditItem.postStamp,
                        configReplyEmfCost, configReplyEmfStamp);
            }

            @Override
            public void setConfig(ConfigItem configItem) {
                super.setConfig(configItem);
                freePhotoTipView.setData(configItem);
                privatePhotoTipView.setData(configItem);
                privateVideoTipView.setData(configItem);
            }
        };
    }

    /**
     * The response is wrapped in an HttpResult and posted to uiHandler, so the views are only
     * updated inside handleUiMessage and not in the callback itself.
     */
    private void requestLetterDetail() {
        LiveRequestOperator.getInstance().GetLetterDetail(emfId, new OnGetLetterDetailCallback() {

            @Override
            public void onGetLetterDetail(boolean isSuccess, int errno, String errmsg, LetterDetailItem item) {
                HttpResult res = new HttpResult(isSuccess, errno, errmsg, item);
                // Message.obtain takes a message from Android's pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                msg.what = MSG_LETTER_DETAIL;
                msg.obj = res;
                uiHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Appends in the given order, tagging each entry as PHOTO with the image's resourceId; it does
     * nothing when ListUtils.isList rejects the list.
     */
    private void addPhotos(List<LetterImgListItem> res) {
        if (ListUtils.isList(res)){
            for (LetterImgListItem letterImgListItem : res) {
                MailImageAndVideoItemBean temp = new MailImageAndVideoItemBean();
                temp.image = letterImgListItem;
                temp.resourceId = letterImgListItem.resourceId;
                temp.mailResType = MailImageAndVideoItemBean.MailResType.PHOTO;
                mediaList.add(temp);
            }
        }
    }

    /**
     * A null video adds nothing, so mediaList only ends with a VIDEO entry when a video exists.
     */
    private void addVideo(LetterVideoListItem videoListItem) {
        if (videoListItem != null){
            MailImageAndVideoItemBean temp = new MailImageAndVideoItemBean();
            temp.video = videoListItem;
            temp.resourceId = videoListItem.resourceId;
            temp.mailResType = MailImageAndVideoItemBean.MailResType.VIDEO;
            mediaList.add(temp);
        }
    }

    /**
     * Placeholder state before any data arrives: time 0 with the requested id, the default image
     * shown, and every attachment section and gap hidden. It also wires the quick reply box to
     * close the page once a reply is saved or sent.
     */
    private void loadLetterDetail(){
        AttachmentGridHelper.bindMailTimeAndId(timeAndIdText, 0, emfId);
        contentDefaultImage.setVisibility(View.VISIBLE);
        // 隐藏所有区域
        gapView1.setVisibility(View.GONE);
        gapView2.setVisibility(View.GONE);
        attachmentsLayout.setVisibility(View.GONE);
        setFreePhotoVisible(false, false);
        setPrivatePhotoVisible(false);
        setPrivateVideoVisible(false);

        quickReplyView.setup(ViewQuickReply.ReplyType.EMF, emfId, new ViewQuickReply.ReplySaveListener() {

            @Override
            public void onSaveResult(ViewQuickReply.SaveResult saveResult) {
                // Any save outcome other than Cancel closes the page, which returns the presenter
                // result through finish.
                if (saveResult != ViewQuickReply.SaveResult.Cancel) {
                    finish();
                }
            }

            @Override
            public void onSendSuccess() {
                finish();
            }
        });
    }

    // 展示信件详情数据
    private void showLetterDetail(LetterDetailItem letterDetailItem){
        // mediaList is cleared first because addPhotos and addVideo only append; a second load
        // would otherwise duplicate entries and shift the preview indexes.
        mediaList.clear();
        // Without an opposite anchor, the intent's anchorId stays and the top info is not bound.
        if (letterDetailItem.oppAnchor != null) {
            anchorId = letterDetailItem.oppAnchor.anchorId;
            bindLetterInfo(letterDetailItem);
            quickReplyView.setAnchor(anchorId, letterDetailItem.oppAnchor.anchorNickName);
        }

        // 信件标题
        contentDefaultImage.setVisibility(View.GONE);
        // The greeting is only added when a login item exists; without one the text starts with a
        // bare line break.
        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        String content = "";
        if (loginItem != null) {
            content = getResources().getString(R.string.admire_recv_title_default, loginItem.nickName);
        }
        content += "<br/>" + letterDetailItem.letterContent;
        // Newlines become <br /> because Html.fromHtml would otherwise collapse them into spaces.
        contentText.setText(Html.fromHtml(content.replace("\n","<br />")));

        // Replaces the placeholder time and id with the letter's own. The premium card is filled
        // before the photos because showPremiumVideo sets isPremiumVideo, which showPhotos reads
        // to choose between the grid and the single premium image.
        AttachmentGridHelper.bindMailTimeAndId(timeAndIdText, letterDetailItem.letterSendTime, letterDetailItem.letterId);

        // 付费视频
        showPremiumVideo(letterDetailItem.accessKeyInfo);

        // 附件模块
        gapView1.setVisibility(View.GONE);
        // Both gaps are hidden first and only turned back on by updateGapVisibility when there are
        // attachments.
        gapView2.setVisibility(View.GONE);
        // A null array counts as zero items, so a letter without attachment arrays hides the whole
        // attachment area.
        int photoCount = letterDetailItem.emfImgList != null ? letterDetailItem.emfImgList.length : 0;
        int videoCount = letterDetailItem.emfVideoList != null ? letterDetailItem.emfVideoList.length : 0;
        // Example: 2 photos and 0 videos show the area, showPhotos fills the grids and showVideo
        // hides the video card.
        if (photoCount <= 0 && videoCount <= 0) {
            attachmentsLayout.setVisibility(View.GONE);
        } else {
            attachmentsLayout.setVisibility(View.VISIBLE);
            // 图片
            showPhotos(letterDetailItem.emfImgList);
            // 视频
            showVideo(letterDetailItem.emfVideoList);
            // 占位条
            updateGapVisibility();
        }
    }

    /**
     * Splits the images by isFree into the free list and the paid list. Example: [free A, paid B,
     * free C] gives free [A, C] and paid [B], and mediaList gains A, C, B in that order. All free
     * photos enter mediaList even in premium mode, where only the first is drawn, so the preview
     * can still page to the others.
     */
    private void showPhotos(LetterImgListItem[] emfImgList) {
        int size = emfImgList != null ? emfImgList.length : 0;
        if (size > 0){
            List<LetterImgListItem> sendList = new ArrayList<>();
            List<LetterImgListItem> recvList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                LetterImgListItem info = emfImgList[i];
                if (info.isFree){
                    sendList.add(info);
                }else {
                    recvList.add(info);
                }
            }

            if (ListUtils.isList(sendList)){
                setFreePhotoVisible(true, isPremiumVideo);
                if (isPremiumVideo) {
                    // Loads the first free photo's small image, center-cropped to the screen
                    // width, with a dark placeholder colour.
                    int screenWidth = DisplayUtil.getScreenWidth(activity);
                    FrescoLoadUtil.loadUrlCenterCrop(activity, premiumImageView,
                            sendList.get(0).smallImg, screenWidth, R.color.color_383838, false);
                } else {
                    sendAdapter.setData(sendList);
                }
            }else {
                setFreePhotoVisible(false, false);
            }

            if (ListUtils.isList(recvList)){
                setPrivatePhotoVisible(true);
                recvAdapter.setData(recvList);
            }else {
                setPrivatePhotoVisible(false);
            }
            addPhotos(sendList);
            addPhotos(recvList);
        } else{
            setFreePhotoVisible(false, false);
            setPrivatePhotoVisible(false);
        }
    }

    /**
     * Stores the key info for onClick. The card only counts as premium when a non-empty videoId is
     * present, and that result also switches showPhotos into its single-image mode.
     */
    private void showPremiumVideo(LSLetterAccessKeyInfoItem accessKeyInfo) {
        this.accessKeyInfo = accessKeyInfo;
        isPremiumVideo = accessKeyInfo != null && !TextUtils.isEmpty(accessKeyInfo.videoId);
        if (isPremiumVideo) {
            PremiumVideoHelper.loadCover(activity, premiumCoverView, accessKeyInfo.coverUrlPng);
            premiumTimeText.setVideoTimeText(accessKeyInfo.duration);
            premiumTitleText.setText(accessKeyInfo.title);
            premiumCodeText.setSpaceText(accessKeyInfo.accessKey);
            // 是否已经使用过了
            premiumUsedView.setVisibility(accessKeyInfo.accessKeyStatus == LSAccessKeyStatus.used ?
                    View.VISIBLE : View.GONE);

            // 过期时间
            String date = DateUtil.getYearDateString(TimeUtils.toMillis(accessKeyInfo.validTime));
            // validTime goes through TimeUtils.toMillis before it is formatted as a year-date
            // string.
            String dateText = getString(R.string.valid_until, date);
            premiumDateText.setText(dateText);
            // 是否过期
            if (accessKeyInfo.currentTime > accessKeyInfo.validTime) {
                // Expired only when currentTime is strictly after validTime. The visible expired
                // label is read again in onClick to withhold the access key.
                premiumDateExpiredText.setVisibility(View.VISIBLE);
                // 按钮不可点击
                premiumButton.setEnabled(false);
                premiumButton.setBgDrawableRes(R.drawable.bg_premium_video_btn_view_no_enable_shape);
                premiumButton.setButtonTitleColor(ContextCompat.getColor(activity, R.color.color_979798));
            }
        }
        // The whole card is hidden when there is no premium video.
        premiumVideoLayout.setVisibility(isPremiumVideo ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the first entry of the array is shown and added to mediaList. Its cover is
     * center-cropped to the screen width and its lock marks are set from its pay status.
     */
    private void showVideo(LetterVideoListItem[] emfVideoList) {
        int size = emfVideoList != null ? emfVideoList.length : 0;
        if (size > 0){
            setPrivateVideoVisible(true);
            LetterVideoListItem info = emfVideoList[0];

            videoDescText.setText(info.describe);
            int screenWidth = DisplayUtil.getScreenWidth(activity);
            FrescoLoadUtil.loadUrlCenterCrop(activity, videoImageView,
                    info.coverSmallImg, screenWidth, R.color.color_383838, false);
            updateVideoLockState(info);
            addVideo(info);
        } else{
            setPrivateVideoVisible(false);
        }
    }

    /**
     * Reply is always offered on the receive view; onReplyClicked still does nothing until an
     * anchor id is known.
     */
    @Override
    protected boolean canReply() {
        return true;
    }

    @Override
    protected void onReplyClicked() {
        // Without an anchor id, from the intent or from the loaded letter, the full editor is not
        // opened.
        if (!TextUtils.isEmpty(anchorId)) {
            if (quickReplyView != null) {
                quickReplyView.openFullEditor();
            }
        }
    }

    @Override
    protected MailDetailType getMailDetailType() {
        return MailDetailType.RECEIVE;
    }

    /**
     * Uses the current anchorId, which showLetterDetail may have replaced with the letter's
     * anchor.
     */
    @Override
    protected void onTopInfoClicked() {
        openAnchorProfile(anchorId);
    }

    /**
     * Inflates the body without attaching it to the parent and caches every view in a field. Both
     * photo adapters open the preview at the tapped image's resourceId. The premium and video
     * views send their clicks to this activity's onClick.
     */
    @Override
    protected View createBodyView(ViewGroup parent) {
        View bodyView = LayoutInflater.from(this).inflate(R.layout.activity_mail_detail_recv, parent, false);

        gapView1 = bodyView.findViewById(R.id.view_gap_1);
        gapView2 = bodyView.findViewById(R.id.view_gap_2);

        contentDefaultImage = bodyView.findViewById(R.id.iv_mail_content_default);
        contentText = bodyView.findViewById(R.id.tv_content);
        timeAndIdText = bodyView.findViewById(R.id.tv_mail_time_and_id);

        attachmentsLayout = bodyView.findViewById(R.id.ll_attachments);
        freePhotoTipView = bodyView.findViewById(R.id.tv_attachment_photo_free);
        privatePhotoTipView = bodyView.findViewById(R.id.tv_attachment_photo_private);
        privateVideoTipView = bodyView.findViewById(R.id.tv_attachment_video_private);

        freePhotoRecycler = bodyView.findViewById(R.id.rv_photo_free);
        privatePhotoRecycler = bodyView.findViewById(R.id.rv_photo_private);

        AttachmentGridHelper.setupAttachmentGrid(activity, freePhotoRecycler);
        AttachmentGridHelper.setupAttachmentGrid(activity, privatePhotoRecycler);
        sendAdapter = new MailDetailSendAdapter(activity);
        sendAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Repeated taps on the same view id in quick succession are ignored, so only one
                // preview opens.
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }

                // getItemBean can return null, in which case the tap is ignored.
                LetterImgListItem letterImgListItem = sendAdapter.getItemBean(position);
                if (letterImgListItem != null){
                    openPreview(letterImgListItem.resourceId);
                }
            }
        });
        freePhotoRecycler.setAdapter(sendAdapter);

        // 付费视频
        premiumImageView = bodyView.findViewById(R.id.iv_image_premium);
        premiumVideoLayout = bodyView.findViewById(R.id.ll_premium_video);
        premiumCoverView = bodyView.findViewById(R.id.iv_premium_image);
        premiumTimeText = bodyView.findViewById(R.id.tv_premium_time);
        premiumTitleText = bodyView.findViewById(R.id.tv_premium_title);
        premiumCodeText = bodyView.findViewById(R.id.tv_premium_code);
        premiumUsedView = bodyView.findViewById(R.id.iv_premium_used);
        premiumDateText = bodyView.findViewById(R.id.tv_premium_date);
        premiumDateExpiredText = bodyView.findViewById(R.id.tv_premium_date_expired);
        premiumButton = bodyView.findViewById(R.id.btn_premium);
        // The premium image, cover, title and button are all handled by onClick below.
        premiumImageView.setOnClickListener(this);
        premiumCoverView.setOnClickListener(this);
        premiumTitleText.setOnClickListener(this);
        premiumButton.setOnClickListener(this);

        recvAdapter = new MailDetailRecvAdapter(activity);
        recvAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }

                LetterImgListItem letterImgListItem = recvAdapter.getItemBean(position);
                if (letterImgListItem != null){
                    openPreview(letterImgListItem.resourceId);
                }
            }
        });
        privatePhotoRecycler.setAdapter(recvAdapter);

        privateVideoLayout = bodyView.findViewById(R.id.ll_video_private);
        videoImageView = bodyView.findViewById(R.id.iv_video_image);
        videoPlayView = bodyView.findViewById(R.id.iv_video_play);
        videoExpiredView = bodyView.findViewById(R.id.iv_video_expired);
        videoLockView = bodyView.findViewById(R.id.ll_video_lock);
        // Only a click listener is needed on the lock button, so it is kept as a local rather than
        // a field.
        FrameLayout videoLockBtn = bodyView.findViewById(R.id.btn_video_lock_play);
        videoDescText = bodyView.findViewById(R.id.tv_video_desc);
        quickReplyView = bodyView.findViewById(R.id.quick_reply);

        //锁
        ImageUtil.showImageColorFilter(true, videoImageView);

        // Each tip view is given its attachment type here; setConfig later supplies the config
        // that feeds them.
        freePhotoTipView.setAttachmentType(MailDetailRecvAttachmentTipTextView.AttachmentType.PHOTO_FREE);
        privatePhotoTipView.setAttachmentType(MailDetailRecvAttachmentTipTextView.AttachmentType.PHOTO_PRIVATE);
        privateVideoTipView.setAttachmentType(MailDetailRecvAttachmentTipTextView.AttachmentType.VIDEO_PRIVATE);

        videoImageView.setOnClickListener(this);
        videoLockBtn.setOnClickListener(this);
        return bodyView;
    }

    @Override
    protected void initContent() {
        // The views from createBodyView must already exist here. mediaList must exist before
        // showLetterDetail runs, and the presenter before onResume, finish and onActivityResult
        // use it; the anchor's nickname stays empty until the letter loads.
        emfId = getIntent().getStringExtra("emf_id");
        anchorId = getIntent().getStringExtra("anchor_id");
        hasRead = getIntent().getBooleanExtra(EXTRA_HAS_READ, false);
        if (!TextUtils.isEmpty(anchorId)) {
            quickReplyView.setAnchor(anchorId, "");
        }
        mediaList = new ArrayList<>();
        initPresenter();

        loadLetterDetail();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        HttpResult res = (HttpResult) msg.obj;
        switch (msg.what) {
            case MSG_LETTER_DETAIL:
                LetterDetailItem registerItem = (LetterDetailItem) res.data;
                if (res.isSuccess && registerItem != null) {
                    showLetterDetail(registerItem);
                } else {
                    ToastUtil.showToast(activity, res.errMsg);
                }
                break;
        }
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, presenter.buildResultIntent());
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("info", "--------onActivityResult----------");
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }

        int id = view.getId();
        if (id == R.id.iv_video_image || id == R.id.btn_video_lock_play) {
            int totalMedias = mediaList.size();
            if (totalMedias > 0){
                MailImageAndVideoItemBean mailImageAndVideoItemBean = mediaList.get(totalMedias - 1);
                if (mailImageAndVideoItemBean != null && mailImageAndVideoItemBean.mailResType == MailImageAndVideoItemBean.MailResType.VIDEO){
                    // 点击视频打开浏览
                    openPreview(mailImageAndVideoItemBean.resourceId);
                }
            }
        } else if (id == R.id.iv_image_premium) {
            // 兼容付费视频的图片
            if (mediaList.size() > 0) {
                MailImageAndVideoItemBean itemBean = mediaList.get(0);
                if (itemBean != null && itemBean.mailResType == MailImageAndVideoItemBean.MailResType.PHOTO) {
                    openPreview(itemBean.resourceId);
                }
            }
        } else if (id == R.id.iv_premium_image || id == R.id.tv_premium_title || id == R.id.btn_premium) {
            // 付费小视频的封面图、标题和按钮
            if (accessKeyInfo != null) {
                // 获取accessKey， 过期或已使用，则不传入
                String accessKey = accessKeyInfo.accessKey;
                if (premiumDateExpiredText.getVisibility() == View.VISIBLE
                        || accessKeyInfo.accessKeyStatus == LSAccessKeyStatus.used) {
                    accessKey = "";
                }
                PremiumVideoDetailActivity.startWithAccessKey(activity,
                        accessKeyInfo.videoId, anchorId, accessKey, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("info", "--------onResume----------");
        presenter.startCheck();
    }
}
