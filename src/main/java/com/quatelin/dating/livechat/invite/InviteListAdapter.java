/*
 * Binds the invite list rows that the invite screen builds for a ListView, with two row layouts
 * picked by each item's type. Invite rows show the inviting user's name, last message, photo and
 * unread dot, plus online and camshare badges read live from LiveChatManager2 on every bind. Ad
 * rows host a WebView that loads the item's HTML advert against the current site host and reports
 * a click whenever the page navigates. Views are inflated once per recycled row and cached in a
 * holder kept as the row's tag. The list passed to the constructor is read directly, so the owner
 * changes it in place and calls notifyDataSetChanged.
 */
package com.quatelin.dating.livechat.invite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.livechat.AvatarTransformer;
import com.quatelin.framework.base.BaseWebViewClient;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.framework.widget.CircleImageView;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.utils.PicassoLoadUtil;
import com.quatelin.request.item.AdHtmlAdvert;

import java.util.List;

public class InviteListAdapter extends BaseAdapter {

    /**
     * Caches the views of one invite row so findViewById runs only when the row is first inflated;
     * later binds get it back from the row's tag.
     */
    protected class InviteItemHolder extends BaseHolder {
        public LinearLayout llContainer; //容器
        public CircleImageView ivPhoto; //头像
        public ImageView ivOnline; //在线状态
        public ImageView ivCamshareOpen; //Camshare开启状态
        public ImageView ivFlag; //未读消息小红点
        public TextView tvName; //昵称
        public TextView tvDesc; //内容
    }

    /**
     * Caches the WebView of an ad row, which is set up and loaded only when the row is first
     * inflated.
     */
    public class WebItemHolder extends BaseHolder{
        public WebView webView;
    }

    public class BaseHolder {

    }

    private Activity context;
    private List<InviteListItem> items;

    /**
     * Turns the last message text into styled text whose inline images are drawn at 16dp by 16dp,
     * converted to pixels for the current screen.
     */
    private AvatarTransformer emojiHelper;

    public InviteListAdapter(Activity context, List<InviteListItem> inviteList) {
        this.context = context;
        this.items = inviteList;
        emojiHelper = new AvatarTransformer(context, DensityUtil.dip2px(context, 16.0f), DensityUtil.dip2px(context, 16.0f));
    }

    /**
     * Draws a red dot into a square bitmap whose side is 12dp in pixels; with density 3.0 the side
     * is 36px and the circle sits at (12,12) with radius 12.
     */
    private Bitmap createRedDotBitmap() {
        int r = (int) (12 * context.getResources().getDisplayMetrics().density);
        Bitmap redDotBm = Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(context.getResources().getColor(R.color.red_color));
        Canvas c = new Canvas(redDotBm);
        c.drawCircle(r / 3, r / 3, r / 3, p);
        return redDotBm;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the list item; the activity's click handler looks the item up
        // in its own list by index instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the enum ordinal as the view type, which stays within 0 to getViewTypeCount()-1 as
        // ListView requires for recycling.
        return items.get(position).type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return InviteListItem.Type.values().length;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InviteListItem item = items.get(position);

        if (item.type == InviteListItem.Type.INVITE_ITEM) {
            InviteItemHolder holder;
            if (convertView == null) {
                holder = new InviteItemHolder();
                // Inflates with no parent, which is why the lint warning is suppressed; the
                // convertView is then reused only for rows of the same type.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_invite_item, null);
                holder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);
                holder.ivPhoto = (CircleImageView) convertView.findViewById(R.id.ivPhoto);
                holder.ivOnline = (ImageView) convertView.findViewById(R.id.ivOnline);
                holder.ivCamshareOpen = (ImageView) convertView.findViewById(R.id.ivCamshareOpen);
                // The unread dot view has the layout id ivFlat.
                holder.ivFlag = (ImageView) convertView.findViewById(R.id.ivFlat);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
                convertView.setTag(holder);
            } else {
                holder = (InviteItemHolder) convertView.getTag();
            }

            // Online and camshare state come from the chat manager at bind time, so a refresh of
            // the list also refreshes the badges.
            LCUserItem wUser = LiveChatManager2.getInstance().getUserWithId(item.webItem.userId);

            // Both badges are hidden first because a recycled row keeps the visibility left by its
            // previous user; an open camshare turns on both badges.
            holder.ivOnline.setVisibility(View.GONE);
            holder.ivCamshareOpen.setVisibility(View.GONE);
            if(wUser.isCamOpen()){
                holder.ivCamshareOpen.setVisibility(View.VISIBLE);
                holder.ivOnline.setVisibility(View.VISIBLE);
            }else{
                if(wUser.isOnline()){
                    holder.ivOnline.setVisibility(View.VISIBLE);
                }
            }

            // Falls back to the user id when no name is known yet; the activity fills in the name
            // once user info arrives.
            if (!TextUtils.isEmpty(item.webItem.userName)) {
                holder.tvName.setText(item.webItem.userName);
            } else {
                holder.tvName.setText(item.webItem.userId);
            }
            if (!TextUtils.isEmpty(item.webItem.lastMessage)) {
               holder.tvDesc.setText(emojiHelper.transform(item.webItem.lastMessage));
            } else {
                // Clears the text so a recycled row does not keep the previous user's message.
                holder.tvDesc.setText(null);
            }

            // A new dot bitmap is created on every bind; visibility then follows the unread flag.
            holder.ivFlag.setImageBitmap(createRedDotBitmap());
            if (item.webItem.hasUnread) {
                holder.ivFlag.setVisibility(View.VISIBLE);
            } else {
                holder.ivFlag.setVisibility(View.GONE);
            }

            PicassoLoadUtil.loadUrl(holder.ivPhoto, item.webItem.photoUrl, R.drawable.female_default_profile_photo_40dp);
        }else if (item.type == InviteListItem.Type.WEB_ITEM){
            WebItemHolder holder;
            if (convertView == null) {
                holder = new WebItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_email_web_ad_item, null);
                holder.webView = (WebView)convertView.findViewById(R.id.webView_emf_ad);
                // Returns false so the touch is not consumed and the WebView still handles
                // scrolling and taps itself.
                holder.webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                // JavaScript and DOM storage are enabled so the advert HTML can run its scripts
                // and use local storage.
                holder.webView.getSettings().setJavaScriptEnabled(true);
                holder.webView.getSettings().setDomStorageEnabled(true);
                //监听url
                BaseWebViewClient webViewClient = new BaseWebViewClient(context){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Each navigation inside the page counts as an ad click for the item
                        // captured when this row was inflated, then the base client decides how
                        // the URL is loaded.
                        trackWebItemClick(item);
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                };
                holder.webView.setWebViewClient(webViewClient);

                WebChromeClient webChromeClient = new WebChromeClient();
                holder.webView.setWebChromeClient(webChromeClient);
                AdHtmlAdvert htmlAdvert = item.advertItem.adHtmlAdvert;
                if(null != htmlAdvert && !TextUtils.isEmpty(htmlAdvert.htmlCode)) {
                    // The current site host is used as base URL so relative links and resources in
                    // the advert HTML resolve against that site.
                    String baseHost = WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost();
                    holder.webView.loadDataWithBaseURL(baseHost, item.advertItem.adHtmlAdvert.htmlCode, "text/html", "utf-8", null);
                    // The advert's height is given in dp and converted to pixels, so a height of
                    // 100 on a density 2.0 screen gives 200px.
                    holder.webView.getLayoutParams().height = DisplayUtil.dip2px(context, item.advertItem.adHtmlAdvert.height);
                }

                Log.i("Harlow", "LivechatInviteAdapter 1");
                convertView.setTag(holder);
            } else {
                holder = (WebItemHolder) convertView.getTag();
                Log.i("Harlow", "LivechatInviteAdapter 2");
            }
        }
        return convertView;
    }

    /**
     * Runs the advert's own click handling, then reports an analytics event whose action and label
     * are both the advert id and title joined by an underscore, so id 7 and title Promo give
     * 7_Promo.
     */
    private void trackWebItemClick(InviteListItem item){
        if(null != item && item.type == InviteListItem.Type.WEB_ITEM){
            if(null != item.advertItem){
                item.advertItem.onClick(context);
                //Google Track 邀请信广告点击
                AnalyticsManager.getInstance().reportEvent(
                        context.getString(R.string.LiveQN_InviteListAD_Category),
                        item.advertItem.adHtmlAdvert.id + "_" + item.advertItem.adHtmlAdvert.title,
                        item.advertItem.adHtmlAdvert.id + "_" + item.advertItem.adHtmlAdvert.title);
            }
        }
    }
}
