/*
 * Shows each interest id as a text label, recycling row views through a ViewHolder stored in the
 * view's tag. MyProfileInterestUtil turns each id into display text and, optionally, a color
 * string.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.MyProfileInterestUtil;
import com.quatelin.livemodule.view.wrap.WrapBaseAdapter;

import java.util.List;

/**
 * 主播详情-兴趣列表-列表展示内容适配器
 *
 */
public class InterestLabelAdapter extends WrapBaseAdapter {

    /** 上下文 */
    private Context context;
    /**
     * Held by reference, not copied; the item count and the items are read from it on every call.
     */
    private List<String> interestItems;

    public InterestLabelAdapter(Context context, List<String> interestItems) {
        this.context = context;
        this.interestItems = interestItems;
    }

    @Override
    protected String getItem(int position) {
        return interestItems.get(position);
    }

    @Override
    protected int getCount() {
        return interestItems.size();
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh view is inflated and tagged with a new holder, while a recycled view brings its
        // holder along in its tag.
        if (null == convertView) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.item_anchor_interest_label, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.label = convertView.findViewById(R.id.tvLabelDesc);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String interestId = getItem(position);

        viewHolder.label.setText(MyProfileInterestUtil.formatId2String(context, interestId));
        String colorStr = MyProfileInterestUtil.formatId2Color(interestId);
        // With no color string the text color is left unchanged, so a recycled label keeps the
        // color of the item it showed before.
        if (!TextUtils.isEmpty(colorStr)) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot read; the
            // catch prints the stack trace and leaves the previous color in place.
            try {
                viewHolder.label.setTextColor(Color.parseColor(colorStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * The position doubles as the item id.
     */
    @Override
    protected int getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView label;
    }
}
