/*
 * Inflates, finds and fills the row view for one say-hi response. A caller inflates with
 * createView, makes a ResponseViewHolder with createHolder and fills its view fields once with
 * bindViews. It then calls bindData for each item shown in that row, and bindData relies on the
 * holder's views already being set.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.request.item.SayHiResponseItem;

public class ResponseViewBinder {

    /**
     * Used for inflation, resources, avatar loading and launching the lady page from an avatar
     * tap.
     */
    private Context context;
    private int avatarSize;

    public ResponseViewBinder(Context context) {
        this.context = context;
        // Read once here, so every row loads its avatar at the same 50dp pixel size instead of
        // reading resources on each bind.
        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp);
    }

    public View createView(){
        // With a null parent, this call does not turn the layout root's layout_ attributes into
        // layout params.
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    public ResponseViewHolder createHolder(){
        return new ResponseViewHolder();
    }

    public void bindViews(View convertView, ResponseViewHolder holder) {
        // Must run before bindData, which writes to every field set here except container; the
        // adapter uses container for its own row tap.
        holder.root = (FrameLayout) convertView.findViewById(R.id.fl_root);
        holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
        holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon);
        holder.name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.attachIcon = (ImageView) convertView.findViewById(R.id.iv_attach);
        holder.replyIcon = (ImageView) convertView.findViewById(R.id.iv_reply);
        holder.date = (TextView) convertView.findViewById(R.id.tv_date);
        holder.freeIcon = (ImageView) convertView.findViewById(R.id.iv_free);
        holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
        holder.selectedView = (FrameLayout) convertView.findViewById(R.id.view_selected);
    }

    public void bindData(ResponseViewHolder holder, SayHiResponseItem item) {
        //女士姓名
        holder.name.setText(item.firstName);
        //摘要
        holder.desc.setText(item.summary);

        //发送日期
        if ( item.sendDate.length() < 8 ) {
            // Strings shorter than 8 characters are shown whole; longer ones lose their last 5
            // characters, so a 16-character value shows its first 11.
            holder.date.setText(item.sendDate);
        } else {
            holder.date.setText(item.sendDate.subSequence(0, item.sendDate.length()-5));
        }

        //女士头像
        FrescoLoadUtil.loadUrl(context, holder.icon, item.photoURL, avatarSize, R.drawable.female_default_profile_photo_40dp, true);

        //是否回复
        if( item.isReplyFlag ){
            holder.replyIcon.setVisibility(View.VISIBLE);
        }else {
            holder.replyIcon.setVisibility(View.GONE);
        }

        //附件icon
        holder.attachIcon.setVisibility(item.attachNum > 0? View.VISIBLE:View.GONE);

        //选择状态
        holder.selectedView.setVisibility(item.isSelect ? View.VISIBLE:View.GONE);

        //费用显示处理
        if( SayHiUtils.isAsiaMeOrLatamDate() ) {
            // While SayHiUtils.isAsiaMeOrLatamDate() is true, the free-read icon stays hidden
            // whatever isReadFree says.
            holder.freeIcon.setVisibility(View.GONE);
        } else {
            holder.freeIcon.setVisibility(item.isReadFree? View.VISIBLE:View.GONE);
        }

        //已读处理
        holder.root.setBackgroundColor(ContextCompat.getColor(context, item.isReadFlag? R.color.white : R.color.emf_inbox_unread_bg_color));

        //跳转女士页
        final String womanId = item.womanId;
        // The id is copied into a final local, so the listener holds only the id; each bind
        // replaces the listener left on a recycled row.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LadyDetailActivity.launch(context, womanId, true);
            }
        });
    }

    /**
     * createView inflates this layout, so every id looked up in bindViews must exist in it.
     */
    public int getLayoutId(){
        return R.layout.item_say_hi_response;
    }
}
