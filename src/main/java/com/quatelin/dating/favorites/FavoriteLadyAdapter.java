/*
 * Binds favourite entries to list rows. Each row shows the name, age and country, an online or
 * camshare badge, a last-seen line and a photo, plus action buttons chosen from the entry's
 * say-hi, camera and online flags. A button tap opens the matching screen first and then notifies
 * the optional item click listener. A tap on the row opens the lady's detail screen, and a long
 * press is passed with its position to the optional long-click listener. Rows are recycled through
 * a ViewHolder kept in the view's tag, so every bind resets visibility and listeners before
 * applying the entry's state.
 */
package com.quatelin.dating.favorites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.sayhi.SayHiEditActivity;
import com.quatelin.framework.base.BaseListAdapter;
import com.quatelin.framework.util.DateTimeUtil;
import com.quatelin.framework.widget.CircleImageView;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.utils.PicassoLoadUtil;
import com.quatelin.request.RequestJniEMF;

public class FavoriteLadyAdapter extends BaseListAdapter<FavoriteLady>{
    /**
     * Used to inflate rows, resolve format strings and launch every screen opened from a row.
     */
    private Context context;
    private OnItemLongClickListener longClickListener;
    private OnItemClickListener itemClickListener;

    public FavoriteLadyAdapter(Context context) {
        this.context = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated and its lookups are cached once in the tag. A reused row gets its
        // holder back, still carrying the previous entry's visibility and listeners, which is why
        // everything below is set again on each bind.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_favorite_item2021, null);
            viewHolder.sayHiView = (ImageView) convertView.findViewById(R.id.ivSayHi);
            viewHolder.videoView = (ImageView) convertView.findViewById(R.id.ivVideo);
            viewHolder.chatView = (ImageView) convertView.findViewById(R.id.ivChat);
            viewHolder.emfView = (ImageView) convertView.findViewById(R.id.ivEMF);
            viewHolder.callView = (ImageView) convertView.findViewById(R.id.ivCall);

            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.llContainer);
            viewHolder.photoView = (CircleImageView)convertView.findViewById(R.id.ivPhoto);
            viewHolder.onlineView = (ImageView)convertView.findViewById(R.id.ivOnline);
            viewHolder.camshareView = (ImageView)convertView.findViewById(R.id.ivCamshareOpen);
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.tvName);
            viewHolder.countryView = (TextView)convertView.findViewById(R.id.tvCountry);
            viewHolder.descView = (TextView)convertView.findViewById(R.id.tvDesc);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final FavoriteLady lady = getItem(position);
        //获取fngUserInfo
        LiveChatTalkUserListItem womanInfo = LiveChatManager2.getInstance().getTalkUserItem(lady.womanid);
        viewHolder.nameView.setText(lady.firstname);
        // The country comes from the live-chat manager's talk-user item for this id. When that
        // item is null, an empty string is used so the format still receives both arguments.
        viewHolder.countryView.setText(context.getString(R.string.contact_list_country, lady.age, womanInfo != null ? womanInfo.country : ""));

        // All buttons are hidden first so a recycled row does not keep buttons from its previous
        // entry. The call button is never made visible in any branch below.
        viewHolder.sayHiView.setVisibility(View.GONE);
        viewHolder.videoView.setVisibility(View.GONE);
        viewHolder.chatView.setVisibility(View.GONE);
        viewHolder.emfView.setVisibility(View.GONE);
        viewHolder.callView.setVisibility(View.GONE);

        //根据sayhi、视频、在线状态决定显示哪些按钮
        if (lady.isSayHiBtn){
            // With say-hi available, exactly one more button shows: video if the camera is
            // possible, else chat if online, else mail. For example, isSayHiBtn true, isCanCam
            // false and isOnline true shows say-hi and chat.
            viewHolder.sayHiView.setVisibility(View.VISIBLE);
            if(lady.isCanCam){
                viewHolder.videoView.setVisibility(View.VISIBLE);
            }else if (lady.isOnline){
                viewHolder.chatView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.emfView.setVisibility(View.VISIBLE);
            }
        }else {
            // Without say-hi, two buttons show. Camera possible gives video and chat, online gives
            // chat and mail, and otherwise mail shows with chat only INVISIBLE.
            if(lady.isCanCam){
                viewHolder.videoView.setVisibility(View.VISIBLE);
                viewHolder.chatView.setVisibility(View.VISIBLE);
            }else if (lady.isOnline){
                viewHolder.chatView.setVisibility(View.VISIBLE);
                viewHolder.emfView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.emfView.setVisibility(View.VISIBLE);
                // INVISIBLE, unlike GONE used elsewhere, keeps the chat button's space in the row
                // layout, so the mail button stays where it would be beside chat.
                viewHolder.chatView.setVisibility(View.INVISIBLE);
            }
        }


        //sayhi按钮;
        viewHolder.sayHiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each listener is set again on every bind so the captured lady matches this
                // position even on a recycled row. The screen is opened before the optional
                // listener is told.
                SayHiEditActivity.start(context, lady.womanid, lady.firstname);
                if (itemClickListener != null) {
                    itemClickListener.onSayHiClick(lady);
                }
            }
        });
        //video按钮;
        viewHolder.videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnswerCallActivity.startIfAllowed(context, lady.womanid, lady.firstname);
                if (itemClickListener != null) {
                    itemClickListener.onVideoClick(lady);
                }
            }
        });
        //聊天按钮;
        viewHolder.chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatActivity.launchChat(context, lady.womanid, lady.firstname, lady.photoURL);
                if (itemClickListener != null) {
                    itemClickListener.onChatClick(lady);
                }
            }
        });
        //邮件按钮
        viewHolder.emfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the mail editor for this lady with the default reply type and empty
                // strings for the three remaining arguments.
                EMFEditActivity.launchMailEdit(context, lady.womanid, RequestJniEMF.ReplyType.DEFAULT,"","","");
                if (itemClickListener != null) {
                    itemClickListener.onEmfClick(lady);
                }
            }
        });

        // Badges are reset for the same recycling reason. A lady whose camera is possible shows
        // both camshare and online, an online lady shows only online, and any other lady shows
        // neither.
        viewHolder.onlineView.setVisibility(View.GONE);
        viewHolder.camshareView.setVisibility(View.GONE);
        //可视频或在线时显示对应标识
        if(lady.isCanCam){
            viewHolder.camshareView.setVisibility(View.VISIBLE);
            viewHolder.onlineView.setVisibility(View.VISIBLE);
        }else if (lady.isOnline){
            viewHolder.onlineView.setVisibility(View.VISIBLE);
        }

        // The last-seen value is turned into a relative description by DateTimeUtil and then
        // placed into the favorite_list_desc format string.
        String ladyDesc = DateTimeUtil.describeDaysAgo( lady.lasttime );
        viewHolder.descView.setText( context.getString( R.string.favorite_list_desc, ladyDesc) );
        // The placeholder drawable shows while the photo loads or if no photo can be loaded from
        // the URL.
        PicassoLoadUtil.loadUrl( viewHolder.photoView, lady.photoURL, R.drawable.female_default_profile_photo_40dp );
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LadyDetailActivity.launch(context, lady.womanid, true);
            }
        });

        viewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener != null){
                    // The position is the one captured at bind time. Returning false leaves the
                    // long press unconsumed, so Android may still deliver the row's click on
                    // release.
                    longClickListener.onItemLongClick(position,v);
                }
                return false;
            }
        });

        return convertView;
    }

    /**
     * May be set to null, because the long-press handler checks for null before calling it.
     */
    public void setLongClickListener(OnItemLongClickListener listener){
        longClickListener = listener;
    }

    /**
     * Optional: each button handler checks for null, so without a listener the buttons still open
     * their screens.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the view lookups for one inflated row so findViewById runs only when a row is created.
     */
    protected class ViewHolder{
        public RelativeLayout container;
        public ImageView photoView;
        public ImageView onlineView;
        public ImageView camshareView;
        public TextView nameView;
        public TextView countryView;
        public TextView descView;

        public ImageView sayHiView;
        public ImageView videoView;
        public ImageView chatView;
        public ImageView emfView;
        public ImageView callView;
    }

    public interface OnItemLongClickListener{
        public void onItemLongClick(int position, View view );
    }

    public interface OnItemClickListener{
        /**
         * video按钮触发
         * @param favoriteLady 当前对象
         */
        public void onVideoClick(FavoriteLady favoriteLady);

        /**
         * 聊天按钮触发
         * @param favoriteLady 当前对象
         */
        public void onChatClick(FavoriteLady favoriteLady);

        /**
         * EMF按钮触发
         * @param favoriteLady 当前对象
         */
        public void onEmfClick(FavoriteLady favoriteLady);

        /**
         * call按钮触发
         * @param favoriteLady 当前对象
         */
        public void onCallClick(FavoriteLady favoriteLady);

        /**
         * sayHi按钮触发
         * @param favoriteLady 当前对象
         */
        public void onSayHiClick(FavoriteLady favoriteLady);
    }
}
