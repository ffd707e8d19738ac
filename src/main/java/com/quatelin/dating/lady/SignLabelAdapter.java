/*
 * Builds a fixed set of sign labels inside a FlowLayout, one card per LadySignItem, and toggles an
 * item's isSigned flag when its card is tapped. populate must be called after construction to
 * create the cards. Because nothing re-renders them, each click restyles its own card directly
 * through the holder stored in the view's tag. getSignedIds reads the shared list back and returns
 * the signId of each signed item.
 */
package com.quatelin.dating.lady;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.quatelin.dating.R;
import com.quatelin.request.item.LadySignItem;
import com.quatelin.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SignLabelAdapter {
    private Context context;
    private List<LadySignItem> signItems;
    private FlowLayout flowLayout;

    public SignLabelAdapter(Context context, FlowLayout flowLayout, List<LadySignItem> labelList) {
        this.context = context;
        this.signItems = labelList;
        this.flowLayout = flowLayout;
    }

    /**
     * populate always passes null, so each call inflates a fresh view; the reuse branch applies
     * only when a caller passes an existing tagged view.
     */
    private View createLabelView(View convertView, final int position) {
        LabelViewHolder labelViewHolder = null;
        if (convertView == null) {
            labelViewHolder = new LabelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_label_item, null);
            labelViewHolder.cardView = (CardView) convertView.findViewById(R.id.cvLabel);
            labelViewHolder.checkImage = (ImageView) convertView.findViewById(R.id.ivLabelCheck);
            labelViewHolder.descText = (TextView) convertView.findViewById(R.id.tvLabelDesc);
            convertView.setTag(labelViewHolder);
        } else {
            labelViewHolder = (LabelViewHolder) convertView.getTag();
        }
        LadySignItem item = signItems.get(position);

        // Start from white so only signed items carry their own colour; item.color must parse with
        // Color.parseColor or it throws IllegalArgumentException.
        labelViewHolder.cardView.setCardBackgroundColor(Color.WHITE);
        if(item.isSigned){
            labelViewHolder.checkImage.setImageResource(R.drawable.ic_done_green_18dp);
            labelViewHolder.cardView.setCardBackgroundColor(Color.parseColor(item.color));
            labelViewHolder.descText.setTextColor(context.getResources().getColor(R.color.green));
        }else{
            labelViewHolder.checkImage.setImageResource(R.drawable.ic_add_grey600_18dp);
            labelViewHolder.descText.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        }
        labelViewHolder.descText.setText(item.name);
        labelViewHolder.descText.setTextSize(20);

        // The listener sits on the root view, which holds the holder tag, so v.getTag() recovers
        // the holder for this card.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LabelViewHolder holder = (LabelViewHolder) v.getTag();
                LadySignItem item = signItems.get(position);
                if(signItems.get(position).isSigned){
                    signItems.get(position).isSigned = false;
                }else{
                    signItems.get(position).isSigned = true;
                }
                // Repeats the styling from above on the clicked card only, since nothing rebuilds
                // the views after a toggle.
                if(item.isSigned){
                    holder.checkImage.setImageResource(R.drawable.ic_done_green_18dp);
                    holder.cardView.setCardBackgroundColor(Color.parseColor(item.color));
                    holder.descText.setTextColor(context.getResources().getColor(R.color.green));
                }else{
                    holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.checkImage.setImageResource(R.drawable.ic_add_grey600_18dp);
                    holder.descText.setTextColor(context.getResources().getColor(R.color.text_color_dark));
                }
            }
        });

        return convertView;
    }

    public void populate(){
        // Appends one view per item in list order; calling it again adds a second full set of
        // cards.
        for (int i = 0; i<signItems.size(); i++) {
            flowLayout.addView(this.createLabelView(null, i));
        }
    }

    private class LabelViewHolder {
        CardView cardView;
        ImageView checkImage;
        TextView descText;
    }

    /**
     * Returns ids in list order, and an empty list when there are no items or none are signed; for
     * example, items A signed, B not and C signed give the ids of A and C.
     */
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
