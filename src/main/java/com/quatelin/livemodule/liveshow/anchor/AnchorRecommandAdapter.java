/*
 * Adapter for a list of recommended anchors. Each cell shows an anchor's cover, name, online dot,
 * follow icon and an optional say-hi icon, and every cell is forced to the width given to the
 * constructor. Taps open the anchor profile, follow the anchor or open the say-hi editor, and the
 * follow and say-hi actions depend on the login state held by LoginManager. The list is held by
 * reference, so marking an anchor as followed changes the caller's own PageRecommendItem.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorOnlineStatus;
import com.quatelin.livemodule.httprequest.item.LiveRoomListItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.PageRecommendItem;
import com.quatelin.livemodule.httprequest.item.UserPrivItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.authorization.LoginNewActivity;
import com.quatelin.livemodule.liveshow.manager.FollowManager;
import com.quatelin.livemodule.liveshow.sayhi.SayHiEditActivity;
import com.quatelin.livemodule.utils.ButtonUtils;

import java.util.List;

public class AnchorRecommandAdapter extends RecyclerView.Adapter<AnchorRecommandAdapter.RecommandViewHolder> {

    protected Context context;
    protected List<PageRecommendItem> items;

    /**
     * Width in pixels written into each cell root's layout params on bind.
     */
    private int width = 0;

    public AnchorRecommandAdapter(Context context, List<PageRecommendItem> items, int width) {
        this.context = context;
        this.items = items;
        this.width = width;
    }

    @Override
    public void onBindViewHolder(final RecommandViewHolder holder, int position) {

        // The root's params are RecyclerView.LayoutParams because onCreateViewHolder inflates
        // against the parent, and the new width takes effect on the next layout pass.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.root.getLayoutParams();
        params.width = width;

        final PageRecommendItem pageItem = items.get(position);
        holder.name.setText(pageItem.nickName);
        if (pageItem.onlineStatus == AnchorOnlineStatus.Online) {
            holder.onlineIcon.setImageResource(R.drawable.circle_solid_green);
        } else {
            holder.onlineIcon.setImageResource(R.drawable.circle_solid_grey);
        }
        /**
         * 背景
         */
        if (!TextUtils.isEmpty(pageItem.coverImg) && context != null) {
            int bgSize = context.getResources().getDimensionPixelSize(R.dimen.lady_hot_list_bg_max_HW);
            FrescoLoadUtil.loadUrl(holder.bg, pageItem.coverImg, bgSize);
        }
        if (pageItem.isFollow) {
            holder.followIcon.setImageResource(R.drawable.ic_recommand_follow);
        } else {
            holder.followIcon.setImageResource(R.drawable.ic_recommand_unfollow);
        }
        //sayhi
        if (LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Logined) {
            LoginItem loginItem = LoginManager.getInstance().getLoginItem();
            if (loginItem != null) {
                UserPrivItem privItem = loginItem.userPriv;
                if (privItem != null) {
                    if (privItem.isSayHiPriv) {
                        holder.sayHiIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.sayHiIcon.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            holder.sayHiIcon.setVisibility(View.GONE);
        }
        holder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the anchor's profile on the Album tab and ignores taps that
                // ButtonUtils.isFastDoubleClick reports as repeats.
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    AnchorProfileActivity.start(context, context.getResources().getString(R.string.live_webview_anchor_profile_title), pageItem.anchorId, false, AnchorProfileActivity.TagType.Album);
                }
            }
        });
        holder.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead. A logged-in tap can only follow, and
                // a tap on an anchor already followed does nothing.
                if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.Logined) {
                    LoginNewActivity.launch(context);
                } else {
                    if (!pageItem.isFollow) {
                        // The item and the icon switch to followed at once, before FollowManager
                        // is asked to change the status.
                        pageItem.isFollow = true;
                        holder.followIcon.setImageResource(R.drawable.ic_recommand_follow);
                        FollowManager followManager = FollowManager.getInstance();
                        if (followManager != null) {
                            // changeFollowStatus gets a minimal LiveRoomListItem carrying only the
                            // anchor id and isFollow false.
                            LiveRoomListItem item = new LiveRoomListItem();
                            item.userId = pageItem.anchorId;
                            item.isFollow = false;
                            followManager.changeFollowStatus(item, false);
                        }
                    }
                }
            }
        });
        holder.sayHiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入sayHi 编辑界面
                SayHiEditActivity.launch(context, pageItem.anchorId, pageItem.nickName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecommandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_anchor_profile_recommand, parent, false);
        return new RecommandViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecommandViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.bg.getController() != null) {
            holder.bg.getController().onDetach();
        }
    }

    protected class RecommandViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout root;
        public CardView cardView;
        public SimpleDraweeView bg;
        public TextView name;
        public ImageView onlineIcon;
        public ImageView followIcon;
        public ImageView sayHiIcon;

        public RecommandViewHolder(View v) {
            super(v);
            root = (LinearLayout) v.findViewById(R.id.ll_root);
            cardView = (CardView) v.findViewById(R.id.cardViewLeft);
            bg = (SimpleDraweeView) v.findViewById(R.id.iv_left_roomBg);
            name = (TextView) v.findViewById(R.id.tvLeftName);
            onlineIcon = (ImageView) v.findViewById(R.id.ivLeftOnline);
            followIcon = (ImageView) v.findViewById(R.id.ivLeftFollow);
            sayHiIcon = (ImageView) v.findViewById(R.id.ivLeftSayhi);

            // The cover's drawee hierarchy is set up with bg_hotlist_item once for each holder,
            // not on each bind.
            FrescoLoadUtil.setHierarchy(v.getContext(), bg, R.drawable.bg_hotlist_item, false);
        }
    }
}
