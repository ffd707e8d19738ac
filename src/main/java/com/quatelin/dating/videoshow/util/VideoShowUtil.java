/*
 * Collects video-show helpers. It picks related videos from a list and reads a remote video's size
 * to choose a portrait or landscape orientation. It also checks unlock expiry and use status,
 * loads cover images, and opens the how-it-works web page. The methods are static and keep no
 * shared state. getVideoDirection depends on getVideoDimensions, which returns 0 for any size it
 * cannot read.
 */
package com.quatelin.dating.videoshow.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.livemodule.httprequest.item.LSVideoDirectionType;
import com.quatelin.request.RequestJniVideoShow;
import com.quatelin.request.item.VSUnlockVideoItem;
import com.quatelin.request.item.VSVideoListItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class: VideoShowUtil
 */
public class VideoShowUtil {

    /**
     * 视频收藏状态
     */
    public static void setFavoriteIcon(ImageView mIvFav, boolean isFav) {
        mIvFav.setImageResource(isFav ? R.drawable.ic_vs_fav : R.drawable.ic_vs_unfav);
    }

    /**
     * 获取对应视频的相关视频，最多max条
     */
    public static List<VSVideoListItem> getRelatedVideos(String videoId, int max, VSVideoListItem[] list){
        // With at least max videos, scanning starts just after the current video and wraps around,
        // so related items are the ones that follow it. With fewer, all other videos are returned
        // in list order.
        List<VSVideoListItem> items = new ArrayList<>();
        if(list.length >= max){
            Map<String, VSVideoListItem> selected = new HashMap<>();
            List<VSVideoListItem> scans = Arrays.asList(list);
            List<VSVideoListItem> tmp = new ArrayList<>();
            // The list is appended twice so the scan can run past the end and continue from the
            // start without index arithmetic. Example: 5 videos, max 3, current at index 3; the
            // scan takes index 4, then tmp[5] and tmp[6], which are videos 0 and 1.
            tmp.addAll(scans);
            tmp.addAll(scans);

            //找到当前视频位置
            int scanIndex = 0;
            for(int i=0; i<list.length; i++){
                if(videoId.equals(list[i].videoId)){
                    // If videoId is not in the list, scanIndex stays 0 and the scan starts at
                    // index 1; video 0 is then reached through the second copy.
                    scanIndex = i;
                    break;
                }
            }

            int count = tmp.size();
            for(int i=scanIndex+1; i<count; i++){
                VSVideoListItem item = tmp.get(i);
                VSVideoListItem filter = selected.get(item.videoId);
                // The selected map skips a videoId already taken, so an id repeated in the input,
                // or seen again in the second copy, is added only once.
                if(!videoId.equals(item.videoId) && filter == null ){
                    if(items.size() < max){
                        items.add(item);
                        selected.put(item.videoId, item);
                    }
                }

                if(items.size() == max){
                    break;
                }
            }
        }else{
            for(VSVideoListItem item : list){
                if(!videoId.equals(item.videoId)){
                    //需要过滤当前videoId
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * 获取video 播放方向
     */
    public static LSVideoDirectionType getVideoDirection(String playUrl, Map<String, String> headers){
        LSVideoDirectionType directionType = LSVideoDirectionType.horizontal;
        int[] wh = getVideoDimensions(playUrl, headers);

        int videoWidth = wh[0];
        int videoHeight = wh[1];
        // A zero width or height means the size could not be read, and the default horizontal is
        // kept. Example: 720x1280 gives 0.5625, which is vertical; a square video counts as
        // horizontal.
        if(videoWidth != 0 && videoHeight != 0){
            float result = videoWidth * 1f/ videoHeight;
            Log.i("info",  "scale: " + result );
            if(result >= 1.0f){
                //horizontal
                directionType = LSVideoDirectionType.horizontal;
            }else{
                //vertical
                directionType = LSVideoDirectionType.vertical;
            }
        }
        return directionType;
    }

    /**
     * 获取video 宽高，为0是表示无法获取video宽高
     */
    public static int[] getVideoDimensions(String playUrl, Map<String, String> headers){
        int wh[] = new int[]{0, 0};
        int videoWidth = 0;
        int videoHeight = 0;

        // Any failure to open the URL or parse the metadata is caught, and both values stay 0.
        // release runs in finally so the retriever is freed on success and on failure.
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(playUrl, headers);

            String w = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

            // Missing metadata becomes "0" so that parseInt reports "unknown size" rather than
            // throwing.
            if(TextUtils.isEmpty(w)){
                w = "0";
            }
            if(TextUtils.isEmpty(h)){
                h = "0";
            }

            videoWidth = Integer.parseInt(w);
            videoHeight = Integer.parseInt(h);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                metaRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        wh[0] = videoWidth;
        wh[1] = videoHeight;

        Log.i("info",  "w: " + wh[0] );
        Log.i("info",  "h: " + wh[1] );

        return wh;
    }

    /**
     * 判断是否使用是否过期
     */
    public static boolean isUnlockExpired(VSUnlockVideoItem vsUnlockVideoItem){
        // lastSendTime is compared in seconds. The unlock counts as expired only when more than
        // 86400 seconds (24 hours) have passed, so one sent 90000 seconds ago is expired.
        long currentTime = System.currentTimeMillis() / 1000;
        if(currentTime - vsUnlockVideoItem.lastSendTime > 24 * 60 * 60){
            return true;
        }
        return false;
    }

    /**
     * 是否已经使用
     * @return true:已经消耗;false:还未消耗
     */
    public static boolean isUnlockUsed(RequestJniVideoShow.VideoUsedStatus lockStatus){
        // Of the statuses, only UNLOCKCODEUSED and CREDITBUYNOEXPIRE count as consumed.
        if(lockStatus == RequestJniVideoShow.VideoUsedStatus.UNLOCKCODEUSED
                || lockStatus == RequestJniVideoShow.VideoUsedStatus.CREDITBUYNOEXPIRE){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 加载封面图
     */
    public static void loadCoverImage(Context mContext, SimpleDraweeView mIvImage, String coverUrlPng){
        int cornerDp = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp);
        // The cover is loaded at one third of the screen width, with a 4dp corner radius and a
        // gray color resource.
        FrescoLoadUtil.loadUrl(mContext, mIvImage, coverUrlPng, DisplayUtil.getScreenWidth(mContext)/3,
                R.color.color_D8D8D8, cornerDp);
    }

    /**
     * 打开how it work页面
     */
    public static void openHowItWorks(Context context){
        // The URL stays empty when there is no current website, and then no page is opened.
        String url = "";
        WebSiteBean website = WebSiteConfigManager.getInstance().getCurrentWebSite();
        if(website != null){
            url = website.getAppSiteHost()+context.getString(R.string.video_how_it_work_links);
        }

        if(!TextUtils.isEmpty(url)){
            context.startActivity(WebViewActivity.createIntent(context,
                    context.getString(R.string.video_how_it_work_web_title), url));
        }
    }
}
