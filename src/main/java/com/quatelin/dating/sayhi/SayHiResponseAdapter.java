/*
 * Lists the responses to one say-hi, handing row creation and binding to a ResponseViewBinder and
 * passing row taps to the SayHiResponseClickListener given at construction.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quatelin.framework.base.BaseListAdapter;
import com.quatelin.request.item.SayHiResponseItem;

public class SayHiResponseAdapter extends BaseListAdapter<SayHiResponseItem> {
    private Context context;
    private SayHiResponseClickListener clickListener;
    private ResponseViewBinder viewBinder;

    public SayHiResponseAdapter(Context context, SayHiResponseClickListener clickListener){
        this.context = context;
        this.clickListener = clickListener;
        viewBinder = new ResponseViewBinder(context);
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup viewGroup) {
        ResponseViewHolder holder;
        // New rows are built through the binder in the order its bindData needs, and recycled rows
        // reuse the holder stored as their tag.
        if( convertView == null ){
            holder = viewBinder.createHolder();
            convertView = viewBinder.createView();
            viewBinder.bindViews(convertView, holder);
            convertView.setTag(holder);
        }else {
            holder = (ResponseViewHolder) convertView.getTag();
        }

        //获取item
        final SayHiResponseItem item = getItem(postion);

        //数据绑定
        viewBinder.bindData(holder, item);

        // Set on every bind, so a tap reports the item and position now shown in this recycled
        // row; avatar taps are handled by the binder instead.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( clickListener != null )
                    clickListener.onResponseClick(postion, item);
            }
        });

        return convertView;
    }
}
