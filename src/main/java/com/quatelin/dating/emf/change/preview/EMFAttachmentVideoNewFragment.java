/*
 * Shows one short-video attachment as a page of a preview pager: it shows the cover image,
 * reflects download and paid state in the view, and plays or downloads the video on request. The
 * item arrives through the fragment arguments in onCreate, while the views and the
 * VideoCacheManager are bound in onCreateView. Every method that touches them relies on
 * onCreateView having run. Results from the cache manager are wrapped in a RequestBaseResponse,
 * posted with sendUiMessage and acted on in handleUiMessage. The userVisible flag, kept by
 * setUserVisibleHint, decides whether a finished download starts playback straight away.
 */
package com.quatelin.dating.emf.change.preview;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.bean.ShortVideoBean;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.emf.VideoCacheManager;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.dating.livechat.VideoPlay2Activity;
import com.quatelin.request.OnRequestFileCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.view.IndexFragment;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialProgressBar;

import java.io.File;

public class EMFAttachmentVideoNewFragment extends IndexFragment implements View.OnClickListener {
    /***************UI Message****************/
    private static final int MSG_REQUEST_RESULT	= 0;
    /**
     * Posted from the download callback's onFeedReady; handling it marks the item as paid.
     */
    private static final int MSG_PURCHASE_SUCCESS = 1;
    /**
     * Posted when a missing thumbnail has been fetched, so the cover can be drawn from the new
     * file.
     */
    private static final int MSG_FILE_DOWNLOADED = 2;

    /**
     * Key of the Parcelable ShortVideoBean that onCreate reads from the arguments.
     */
    public static final String ARG_SHORT_VIDEO_ITEM = "shortVideoItem";
    /** The page of this video in the preview's pager. */
    public static final String ARG_INDEX = "index";

    private SimpleDraweeView thumbnailView;
    /**
     * Stays null if the arguments lack the key; only updateUI checks for null, while the click and
     * thumbnail paths assume it is set.
     */
    private ShortVideoBean emfShortVideoItem;
    /**
     * Updated by setUserVisibleHint and read after a download succeeds, so that only the page
     * being shown launches the player.
     */
    private boolean userVisible = false;
    private View lockLayout;
    private MaterialProgressBar progressBar;
    private ImageButton downloadPlayButton;
    /**
     * Obtained in onCreateView; path lookups, cache checks and downloads for this item all go
     * through it.
     */
    private VideoCacheManager videoFileManager;
    private TextView descriptionTextView;
    private TextView tipsTextView;

    /**
     * Returns null when the host is not an AnalyticsFragmentActivity, and onFragmentSelected then
     * skips tracking.
     */
    private AnalyticsFragmentActivity getAnalyticsActivity(){
        return (getActivity() instanceof AnalyticsFragmentActivity) ? (AnalyticsFragmentActivity)getActivity() : null;
    }

    /**
     * isLoad is true on the first view build and false when called after a fetched thumbnail, so a
     * file that is still missing does not trigger another request.
     */
    private void loadThumbnail(boolean isLoad){
        //try to reload thumb photo if thumb photo path file not exists
        String imgPath = videoFileManager.getThumbPhotoPath(emfShortVideoItem.womanid,
                emfShortVideoItem.sendId,
                emfShortVideoItem.videoId,
                emfShortVideoItem.messageid,
                RequestJniLiveChat.VideoPhotoType.Big);
        // The path is built from the item's four ids plus the Big photo type, the same key used
        // when fetching.
        File file = new File(imgPath);
        if(file.exists() && file.isFile()){
            // The image is loaded at a square of the screen width on each side.
            int screenWidth = DisplayUtil.getScreenWidth(mContext);
            FrescoLoadUtil.loadFile(thumbnailView, imgPath, screenWidth, screenWidth);
        }else if(isLoad){
            // Fetches the Big thumbnail, and the callback posts MSG_FILE_DOWNLOADED instead of
            // drawing, leaving the view update to handleUiMessage.
            videoFileManager.loadThumbPhoto(emfShortVideoItem.womanid,
                    emfShortVideoItem.sendId,
                    emfShortVideoItem.videoId,
                    emfShortVideoItem.messageid,
                    RequestJniLiveChat.VideoPhotoType.Big, new OnRequestFileCallback() {
                        @Override
                        public void OnRequestFile(long requestId, boolean success, String errno, String errmsg, String path) {
                            Message msg = Message.obtain();
                            RequestBaseResponse response
                                    = new RequestBaseResponse(
                                    success,
                                    errno,
                                    errmsg,
                                    path);
                            msg.what = MSG_FILE_DOWNLOADED;
                            msg.obj = response;
                            sendUiMessage(msg);
                        }
                    });
        }
    }

    /**
     * 根据视频购买情况和视频下载状态修改UI
     */
    private void updateUI() {
        if(emfShortVideoItem != null) {
            descriptionTextView.setText(emfShortVideoItem.videoDesc);
            // While the manager reports this videoId as downloading, only the progress bar and
            // description show, so the button cannot start a second download.
            if (videoFileManager.isDownloading(emfShortVideoItem.videoId)) {//下载中
                progressBar.setVisibility(View.VISIBLE);
                descriptionTextView.setVisibility(View.VISIBLE);
                tipsTextView.setVisibility(View.GONE);
                lockLayout.setVisibility(View.GONE);
                downloadPlayButton.setVisibility(View.GONE);
            } else {//未在下载
                progressBar.setVisibility(View.GONE);
                downloadPlayButton.setVisibility(View.VISIBLE);
                // When not downloading, the paid flag chooses between showing the description and
                // showing the lock layout with the tips text.
                if(emfShortVideoItem.videoFee == true) {//已付费
                    tipsTextView.setVisibility(View.GONE);
                    lockLayout.setVisibility(View.GONE);
                    descriptionTextView.setVisibility(View.VISIBLE);
                }
                else{
                    tipsTextView.setVisibility(View.VISIBLE);
                    lockLayout.setVisibility(View.VISIBLE);
                    descriptionTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 判断本地是否已有视频缓存
     */
    private boolean isVideoCached(){
        // A video counts as cached only if a regular file exists at the path derived from the same
        // four ids used for download.
        String videoPath =  videoFileManager.getVideoFilePath(emfShortVideoItem.womanid,
                emfShortVideoItem.sendId,
                emfShortVideoItem.videoId,
                emfShortVideoItem.messageid);
        File file = new File(videoPath);
        return file.exists() && file.isFile();
    }

    /**
     * 按视频文件、视频封面路径播放视频
     */
    private void playVideo(String videoPath, String thumbnailPath){
        // The video path, cover path and the item's description are handed to
        // VideoPlay2Activity.launch.
        VideoPlay2Activity.launch(mContext, thumbnailPath, videoPath, emfShortVideoItem.videoDesc, 0 , 0, true);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // The cast happens before the switch, so every message code handled here must carry a
        // RequestBaseResponse in obj.
        RequestBaseResponse response = (RequestBaseResponse)msg.obj;
        switch (msg.what) {
            case MSG_REQUEST_RESULT:
                if (!response.isSuccess) {
                    // Either of these two error codes opens a dialog whose first button starts the
                    // add-credit purchase flow.
                    if("MBCE71802".equals(response.errno) || "MBCE10003".equals(response.errno)){//余额不足
                        final  MaterialDialogAlert dialog = new MaterialDialogAlert(mContext);
                        dialog.setMessage(mContext.getString(R.string.livechat_no_money_buy_video));
                        dialog.addButton(dialog.createButton(mContext.getString(R.string.common_btn_add_credit), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QnModule.getInstance().buyCredit(mContext, BuyCreditHelper.getOrderParam(BuyCreditHelper.OrderType.AddCredit),"", "");
                            }
                        }));
                        dialog.addButton(dialog.createButton(mContext.getString(R.string.common_btn_cancel), null));
                        dialog.show();
                    }
                    else if("LOCAL_ERROR_CODE_TIMEOUT".equals(response.errno)){//网络超时
                        final  MaterialDialogAlert dialog = new MaterialDialogAlert(mContext);
                        dialog.setMessage(mContext.getString(R.string.livechat_download_video_fail));
                        dialog.addButton(dialog.createButton(mContext.getString(R.string.common_btn_retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadPlayButton.performClick();
                            }
                        }));
                        dialog.addButton(dialog.createButton(mContext.getString(R.string.common_btn_cancel), null));
                        dialog.show();
                    }
                    else{
                        // When the server gives no message, a generic download-failed string is
                        // shown instead.
                        String errMsg = TextUtils.isEmpty(response.errmsg) ? mContext.getString(R.string.emf_short_video_download_fail) : response.errmsg;
                        ToastUtil.showToast(mContext, errMsg);
                    }
                }
                // Runs on both success and failure, so the view leaves the progress state once the
                // manager no longer reports the video as downloading.
                updateUI();
                //如果下载成功且页面可见，则直接播放视频
                if(response.isSuccess && userVisible == true) {
                    String videoPath =  videoFileManager.getVideoFilePath(emfShortVideoItem.womanid,
                            emfShortVideoItem.sendId,
                            emfShortVideoItem.videoId,
                            emfShortVideoItem.messageid);
                    String thumbnailPath = videoFileManager.getThumbPhotoPath(emfShortVideoItem.womanid,
                            emfShortVideoItem.sendId,
                            emfShortVideoItem.videoId,
                            emfShortVideoItem.messageid,
                            RequestJniLiveChat.VideoPhotoType.Big);
                    playVideo(videoPath, thumbnailPath);
                }
                break;

            case MSG_PURCHASE_SUCCESS:
                if(response.isSuccess) {
                    // The paid flag is set locally and pushed to the host, which here must be an
                    // EMFAttachmentPreviewNewActivity, so the pager's copy of the item matches.
                    emfShortVideoItem.videoFee = true;
                    ((EMFAttachmentPreviewNewActivity)mContext).updateShortVideoItem(emfShortVideoItem);
                    updateUI();
                }
                break;
            case MSG_FILE_DOWNLOADED:
                if(response.isSuccess){
                    // Passing false only redraws from the new file and never re-requests it.
                    loadThumbnail(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the download/play button is registered with this listener.
        if(vId == R.id.ivBtnDownloadPlay){
            onClickDownload(v);
        }
    }

    /**
     * A cached and paid video plays at once. Any other case, such as not cached, or cached but
     * videoFee false, goes to the download path, whose callbacks report purchase and the file
     * result.
     */
    public void onClickDownload(View btnView){
        //查看本地视频状态
        if(isVideoCached()){//下载过
            if(emfShortVideoItem.videoFee){//已付费，直接播放
                String videoPath =  videoFileManager.getVideoFilePath(emfShortVideoItem.womanid,
                        emfShortVideoItem.sendId,
                        emfShortVideoItem.videoId,
                        emfShortVideoItem.messageid);
                String thumbnailPath = videoFileManager.getThumbPhotoPath(emfShortVideoItem.womanid,
                        emfShortVideoItem.sendId,
                        emfShortVideoItem.videoId,
                        emfShortVideoItem.messageid,
                        RequestJniLiveChat.VideoPhotoType.Big);
                playVideo(videoPath, thumbnailPath);
                return;
            }
        }

        //开始下载
        progressBar.setVisibility(View.VISIBLE);
        downloadPlayButton.setVisibility(View.GONE);
        // Both callbacks only post messages, so the fragment's fields are changed solely inside
        // handleUiMessage.
        videoFileManager.downloadVideo(emfShortVideoItem.womanid, emfShortVideoItem.sendId, emfShortVideoItem.videoId, emfShortVideoItem.messageid,
                new VideoCacheManager.VideoDownloadCallback(){
                    @Override
                    public void onDownloadResult(boolean success, String errno, String errmsg, String path) {
                        Message msg = Message.obtain();
                        RequestBaseResponse response
                                = new RequestBaseResponse(
                                success,
                                errno,
                                errmsg,
                                path);
                        msg.what = MSG_REQUEST_RESULT;
                        msg.obj = response;
                        sendUiMessage(msg);
                    }

                    @Override
                    public void onFeedReady(boolean success) {
                        Message msg = Message.obtain();
                        RequestBaseResponse response = new RequestBaseResponse(true, "", "", "");
                        msg.what = MSG_PURCHASE_SUCCESS;
                        msg.obj = response;
                        sendUiMessage(msg);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle leaves both the item and the index at their defaults.
        Bundle b = getArguments();
        if(null != b && b.containsKey(ARG_SHORT_VIDEO_ITEM)){
            emfShortVideoItem = (ShortVideoBean) b.getParcelable(ARG_SHORT_VIDEO_ITEM);
        }
        if(null != b){
            // Defaults to -1, so a page without an index never matches a pager position of 0 or
            // higher in onFragmentSelected.
            index = b.getInt(ARG_INDEX, -1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emf_attachment_short_video_new, container, false);
        thumbnailView = (SimpleDraweeView)view.findViewById(R.id.imageView);
        // The manager must be set here before loadThumbnail and updateUI below use it.
        videoFileManager = VideoCacheManager.getInstance(mContext);
        lockLayout = view.findViewById(R.id.ll_video_detail_lock);
        progressBar = (MaterialProgressBar)view.findViewById(R.id.progressBar);
        downloadPlayButton = (ImageButton)view.findViewById(R.id.ivBtnDownloadPlay);
        downloadPlayButton.setOnClickListener(this);
        descriptionTextView = (TextView)view.findViewById(R.id.textViewDescription);
        tipsTextView = (TextView)view.findViewById(R.id.textViewTips);

        // Drawing or requesting the cover comes first, then updateUI sets visibility for the
        // current download and paid state.
        loadThumbnail(true);
        updateUI();
        return view;
    }

    /**
     * The pager scroll callbacks need no action for this page, so these three stay empty.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The page position from the arguments, compared against the selected position to decide
     * analytics tracking.
     */
    private int index = -1;

    public int getIndex() {
        return index;
    }

    @Override
    public void onFragmentSelected(int position){
        // A page view is tracked only when the selected position equals this page's own index.
        if(getIndex() == position) {
            AnalyticsFragmentActivity activity = getAnalyticsActivity();
            if (null != activity) {
                activity.trackFragmentView(this, position);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Cached so the asynchronous download result can tell whether this page is still the
        // visible one.
        userVisible = isVisibleToUser;
    }
}
