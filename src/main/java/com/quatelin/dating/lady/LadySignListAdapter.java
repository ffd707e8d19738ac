/*
 * Renders each LadySignItem of a shared list as a card marked with a check or add icon, and
 * toggles the item's isSigned flag when its card is tapped. The adapter changes the caller's list
 * in place. getSignedIds later reads back the signId of every item whose flag is set, in list
 * order.
 */
package com.quatelin.dating.lady;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.quatelin.dating.R;
import com.quatelin.framework.widget.wrap.WrapAdapter;
import com.quatelin.request.item.LadySignItem;

import java.util.ArrayList;
import java.util.List;

public class LadySignListAdapter extends WrapAdapter {

    private Context context;
    private List<LadySignItem> signItems;

    /**
     * Keeps the caller's list by reference, so toggles made here are visible to whoever passed it
     * in.
     */
    public LadySignListAdapter(Context context, List<LadySignItem> labelList){
        this.context = context;
        this.signItems = labelList;
    }

    @Override
    protected int getCount() {
        return signItems.size();
    }

    @Override
    protected LadySignItem getItem(int position) {
        return signItems.get(position);
    }

    @Override
    protected int getItemId(int position) {
        // The row id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent) {
        LadySignListAdapter.LabelViewHolder labelViewHolder = null;
        // A new view is inflated and its three children are looked up once; the holder is stored
        // as the tag so recycled views skip findViewById.
        if (convertView == null) {
            labelViewHolder = new LadySignListAdapter.LabelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_label_item, null);
            labelViewHolder.cardView = (CardView) convertView.findViewById(R.id.cvLabel);
            labelViewHolder.checkImage = (ImageView) convertView.findViewById(R.id.ivLabelCheck);
            labelViewHolder.descText = (TextView) convertView.findViewById(R.id.tvLabelDesc);
            convertView.setTag(labelViewHolder);
        } else {
            labelViewHolder = (LadySignListAdapter.LabelViewHolder) convertView.getTag();
        }
        LadySignItem item = getItem(position);

        // Reset to white first because a recycled view may still carry the previous item's signed
        // colour; only the signed branch overrides it.
        labelViewHolder.cardView.setCardBackgroundColor(Color.WHITE);
        if(item.isSigned){
            labelViewHolder.checkImage.setImageResource(R.drawable.ic_done_green_18dp);
            // item.color must be a string Color.parseColor accepts, otherwise it throws
            // IllegalArgumentException.
            labelViewHolder.cardView.setCardBackgroundColor(Color.parseColor(item.color));
            labelViewHolder.descText.setTextColor(context.getResources().getColor(R.color.green));
        }else{
            labelViewHolder.checkImage.setImageResource(R.drawable.ic_add_grey600_18dp);
            labelViewHolder.descText.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        }
        labelViewHolder.descText.setText(item.name);
        labelViewHolder.descText.setTextSize(20);

        // The listener captures position and flips that item's flag, then calls notifyDataChanged
        // instead of restyling the card here; the look for each state comes only from the branch
        // above.
        labelViewHolder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(signItems.get(position).isSigned){
                    signItems.get(position).isSigned = false;
                }else{
                    signItems.get(position).isSigned = true;
                }
                notifyDataChanged();
            }
        });

        return convertView;
    }

    private class LabelViewHolder {
        CardView cardView;
        ImageView checkImage;
        TextView descText;
    }

    public List<String> getSignedIds() {
        List<String> selected = new ArrayList<>();
        if(signItems != null) {
            for (LadySignItem item : signItems) {
                if (item.isSigned) {
                    selected.add(item.signId);
                }
            }
        }

        return selected;
    }
}
