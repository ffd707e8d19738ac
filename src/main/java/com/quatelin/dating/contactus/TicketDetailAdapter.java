/*
 * Binds a ticket's messages to a list with one row per TicketContentItem. Each row shows the
 * sender, the formatted send date, the message text and, when there are attachments, a horizontal
 * strip of thumbnails. Each row's strip gets its own TicketDetailAttachsAdapter, built at bind
 * time from the item's file list. The adapter computes the thumbnail size once from the screen
 * width and shares it with its view holders, which size the strip to match.
 */
package com.quatelin.dating.contactus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.recycle.decoration.HorizontalItemDecoration;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.util.DateTimeUtil;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.request.item.TicketContentItem;

import java.util.Arrays;
import java.util.List;

class TicketDetailAdapter extends RecyclerView.Adapter<TicketDetailAdapter.TicketDetialViewHolder> {

    //自身context
    protected Context context;
    //数据集合
    protected List<TicketContentItem> items;
    //图片显示的宽,高
    private int attachWidth;

    /**
     * 构造函数
     */
    public TicketDetailAdapter(Context context, List<TicketContentItem> items){
        this.context = context;
        this.items = items;
        // Thumbnails are 30% of the screen width, for example 324 px on a 1080 px screen; the same
        // value sets the strip height and each thumbnail's width and height, so the pictures fit
        // the row exactly.
        this.attachWidth = (int)(DisplayUtil.getScreenWidth(context) * 0.3);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final TicketDetialViewHolder viewHolder, int position) {
        //获取数据
        TicketContentItem item = items.get(position);
        //初始化item
        viewHolder.fromView.setText(context.getResources().getString(R.string.ticket_detail_item_from_desc, item.fromName));
        // sendDate is formatted with DateTimeUtil.dateTimeFormat at the offset from
        // TimeUtils.getZeroOffset, then placed into the ticket_detail_date_format string.
        String date = TimeUtils.formatTime(DateTimeUtil.dateTimeFormat, TimeUtils.getZeroOffset(), item.sendDate);
        viewHolder.dateView.setText(context.getResources().getString(R.string.ticket_detail_date_format, date));
        viewHolder.contentView.setText(item.message);
        //显示附件
        if(null != item.fileList && item.fileList.length > 0){
            // A null or empty fileList hides the strip; otherwise a new attachment adapter
            // replaces any left over from the row's previous item.
            viewHolder.attachmentsView.setVisibility(View.VISIBLE);

            TicketDetailAttachsAdapter adapter = new TicketDetailAttachsAdapter(context, attachWidth, Arrays.asList(item.fileList));
            viewHolder.attachmentsView.setAdapter(adapter);
        }else{
            viewHolder.attachmentsView.setVisibility(View.GONE);
        }
    }

    @Override
    public TicketDetialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ticket_detail_item, parent, false);
        return new TicketDetialViewHolder(view);
    }

    @Override
    public void onViewRecycled(TicketDetialViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * 单项ViewHolder
     */
    protected class TicketDetialViewHolder extends RecyclerView.ViewHolder{
        private TextView fromView;
        private TextView dateView;
        private TextView contentView;
        private RecyclerView attachmentsView;

        public TicketDetialViewHolder(View itemView) {
            super(itemView);
            fromView = itemView.findViewById(R.id.tvFrom);
            dateView = itemView.findViewById(R.id.tvDate);
            contentView = itemView.findViewById(R.id.tvContent);
            attachmentsView = itemView.findViewById(R.id.rlAttachments);
            //初始化RecyclerView
            LinearLayoutManager ll = new LinearLayoutManager(context);
            // Holders are inner instances, so they read the adapter's context and attachWidth; the
            // strip scrolls horizontally.
            ll.setOrientation(LinearLayoutManager.HORIZONTAL);
            attachmentsView.setLayoutManager(ll);
            // The gap between thumbnails is 3.33% of the screen width, converted from px to dp; a
            // 1080 px screen gives 35 px before conversion.
            int paddingSpace = DisplayUtil.px2dip(context, (int)(DisplayUtil.getScreenWidth(context) * 0.0333));
            attachmentsView.addItemDecoration(new HorizontalItemDecoration(paddingSpace, context));
            // Nested scrolling is turned off, so swipes on the strip do not drive the outer list's
            // scrolling.
            attachmentsView.setNestedScrollingEnabled(false);
            // The cast requires the strip's parent in adapter_ticket_detail_item to be a
            // LinearLayout; the height is set once per holder, before the first layout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)attachmentsView.getLayoutParams();
            layoutParams.height = attachWidth;
        }
    }
}
