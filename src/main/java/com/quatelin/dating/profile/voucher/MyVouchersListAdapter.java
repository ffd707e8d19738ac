/*
 * Binds voucher records to RecyclerView rows and reports row taps to an optional listener.
 * onCreateViewHolder inflates the row layout, and the holder caches its views. onBindViewHolder
 * picks CamShare or chat styling and fills the cycle, description and expiry text. It also
 * attaches a click handler that forwards the row's voucher to the listener set through
 * setOnItemClickListener.
 */
package com.quatelin.dating.profile.voucher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.R;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.item.VoucherItem;

import java.util.List;

public class MyVouchersListAdapter extends RecyclerView.Adapter<MyVouchersListAdapter.VoucherItemViewHolder> {

    protected Context context;
    protected List<VoucherItem> items;

    public interface ItemClickListener{
        void onItemClick(VoucherItem item);
    }

    protected class VoucherItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout cycleLayout;
        private TextView cycleText;
        private TextView titleText;
        private TextView descText;
        private TextView expText;

        public VoucherItemViewHolder(View itemView) {
            super(itemView);
            cycleLayout = (LinearLayout)itemView.findViewById(R.id.llCycle);
            cycleText = (TextView)itemView.findViewById(R.id.tvCycle);
            titleText = (TextView)itemView.findViewById(R.id.tvTitle);
            descText = (TextView)itemView.findViewById(R.id.tvDesc);
            expText = (TextView)itemView.findViewById(R.id.tvExp);
        }
    }

    public MyVouchersListAdapter(Context activity, List<VoucherItem> items){
        this.context = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Reads the list passed to the constructor directly, so that list must not be null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(final VoucherItemViewHolder holder, int position) {
        final VoucherItem item = items.get(position);

        //设置小格子
        if(item.serviceType == RequestJniLiveChat.ServiceType.CamShare){
            holder.cycleLayout.setBackgroundResource(R.drawable.rectangle_left_conner_5_gradient_63afeb_0f71bc);
            holder.titleText.setText(R.string.voucher_type_camshare_title);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_2884ca));
        }else{
            holder.cycleLayout.setBackgroundResource(R.drawable.rectangle_left_conner_5_gradient_54eb90_0ea23a);
            holder.titleText.setText(R.string.voucher_type_chat_title);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_0ea23a));
        }
        // String.valueOf turns cycle into text first, since setText with a bare int would treat it
        // as a string resource id.
        holder.cycleText.setText(String.valueOf(item.cycle));
        holder.descText.setText(item.useTitle);

        //过期时间处理
        holder.expText.setText(context.getResources().getString(R.string.voucher_exp_format, item.endDate));

        //条目点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so one set after binding still
                // receives taps; while it is null, taps do nothing.
                if(clickListener != null){
                    clickListener.onItemClick(item);
                }

            }
        });
    }

    @Override
    public VoucherItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_voucher_item, parent, false);
        return new VoucherItemViewHolder(adapterView);
    }

    private ItemClickListener clickListener;
    public void setOnItemClickListener(ItemClickListener itemClickListener){
        this.clickListener = itemClickListener;
    }
}
