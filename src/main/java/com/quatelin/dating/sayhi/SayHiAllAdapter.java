/*
 * Renders the say-hi list, one row per woman, with avatar, name, total response count, reply
 * marker and unread count. getView inflates item_say_hi_all only when the list offers no recycled
 * row, keeping the found views in a private ViewHolder stored as the row's tag. It then rebinds
 * the text, visibility, background and both click listeners for the current item. The total shows
 * "--" when responseNum is 0 or less, so 0 gives "--" and 3 gives "3". Avatar taps open the lady
 * detail page, and taps elsewhere on the container go to the listener set with setClickListener.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.framework.base.BaseListAdapter;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.item.SayHiItem;

public class SayHiAllAdapter extends BaseListAdapter<SayHiItem> {
    private Context context;
    private OnSayHiAllClickListener clickListener;
    /**
     * Pixel size of 50dp, read once and passed to every avatar load.
     */
    private int avatarSize;

    public SayHiAllAdapter(Context context) {
        this.context = context;
        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its holder as tag, so only new rows pay for inflation and
        // findViewById.
        if( convertView == null ){
           holder = new ViewHolder();
           convertView = LayoutInflater.from(context).inflate(R.layout.item_say_hi_all, null);
           holder.root = (FrameLayout)convertView.findViewById(R.id.fl_root);
           holder.container = (LinearLayout)convertView.findViewById(R.id.ll_container);
           holder.icon = (SimpleDraweeView)convertView.findViewById(R.id.iv_icon);
           holder.name = (TextView)convertView.findViewById(R.id.tv_name);
           holder.replyIcon = (ImageView)convertView.findViewById(R.id.iv_reply);
           holder.totalNum = (TextView)convertView.findViewById(R.id.tv_num_total);
           holder.unreadNum = (TextView)convertView.findViewById(R.id.tv_num_unread);
           convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        //获取item
        final SayHiItem item = getItem(position);

        holder.name.setText(item.firstName);

        //头像加载
        FrescoLoadUtil.loadUrl(context, holder.icon, item.photoURL, avatarSize, R.drawable.female_default_profile_photo_40dp, true);

        //发件总数
        holder.totalNum.setText(item.responseNum > 0 ? ""+item.responseNum : "--");

        // Only the Unreply type hides the reply icon, and any other emfReply value shows it; both
        // branches set visibility because a recycled row may still show the previous item's state.
        if( item.emfReply == RequestJniSayHi.SayHiEmfReplyType.Unreply ) {
            holder.replyIcon.setVisibility(View.GONE);
        }else {
            holder.replyIcon.setVisibility(View.VISIBLE);
        }

        // A positive count fills say_hi_list_all_unread_str and sets the unread background. A
        // count of 0 or less hides the label and sets the background back to white, which a
        // recycled row needs.
        if( item.unreadNum > 0 ) {
            holder.unreadNum.setVisibility(View.VISIBLE);
            holder.unreadNum.setText(context.getString(R.string.say_hi_list_all_unread_str, item.unreadNum));
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.emf_inbox_unread_bg_color));
        }else{
            holder.unreadNum.setVisibility(View.GONE);
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // Both listeners are set again on every bind, so their closures hold this call's item and
        // position rather than those of the row's earlier item.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LadyDetailActivity.launch(context, item.womanId, true);
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, container taps are ignored.
                if( clickListener != null ) {
                    clickListener.onItemClick(position, item);
                }
            }
        });

        return convertView;
    }

    public void setClickListener(OnSayHiAllClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private class ViewHolder{
        public FrameLayout root;
        public LinearLayout container;
        public SimpleDraweeView icon;
        public TextView name;
        public ImageView replyIcon;
        public TextView totalNum;
        public TextView unreadNum;
    }

    public interface OnSayHiAllClickListener{
        void onItemClick(int position, SayHiItem sayHi);
    }
}
