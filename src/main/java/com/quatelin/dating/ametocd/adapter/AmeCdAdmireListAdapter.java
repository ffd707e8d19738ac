/*
 * Shows admirer messages as list rows with a circular photo, name, a quoted excerpt, attachment
 * and gift icons and a new tag, and reports taps through OnAdmireListClickListener. A tap on the
 * row or the read button hands over the whole item for its detail view. A tap on the photo hands
 * over only the item's womanId. Handlers are installed once per holder in initViewHolder and
 * resolve the item with getItemBean(getPosition(holder)) at tap time, so reused holders report the
 * row they currently show.
 */
package com.quatelin.dating.ametocd.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.CDOtherAdmirerItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.LadyCircleImageView;

public class AmeCdAdmireListAdapter extends BaseRecyclerViewAdapter<CDOtherAdmirerItem, AmeCdAdmireListAdapter.ListAdmireViewHolder> {
    /**
     * Null until setListener is called; every handler checks it, so taps before then are dropped.
     */
    private OnAdmireListClickListener listener;

    public AmeCdAdmireListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_amecd_admire_item;
    }

    @Override
    public void convertViewHolder(ListAdmireViewHolder viewHolder, CDOtherAdmirerItem data, int position) {
        viewHolder.setData(data, position);
    }

    @Override
    public ListAdmireViewHolder getViewHolder(View v, int viewType) {
        return new ListAdmireViewHolder(v);
    }

    @Override
    public void initViewHolder(final ListAdmireViewHolder holder) {
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onDetailClick(getItemBean(getPosition(holder)));
                }
            }
        });

        // The read button does the same as a tap on the row container: both call onDetailClick
        // with the same item.
        holder.readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onDetailClick(getItemBean(getPosition(holder)));
                }
            }
        });

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Only the womanId string is passed, not the item, so the receiver has to look
                    // the woman up by that id.
                    listener.onWomanClick(getItemBean(getPosition(holder)).womanId);
                }
            }
        });
    }

    public void setListener(OnAdmireListClickListener listener) {
        this.listener = listener;
    }

    static class ListAdmireViewHolder extends BaseViewHolder<CDOtherAdmirerItem> {

        private View container;

        private LadyCircleImageView photo;

        private TextView nameText;
        private TextView descText;
        private ImageView attachIcon;
        private ImageView giftIcon;
        private TextView newTag;

        private ButtonRaisedQN readButton;

        public ListAdmireViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            container = f(R.id.llContainer);
            photo = (LadyCircleImageView) f(R.id.ivPhoto);
            nameText = (TextView) f(R.id.tvName);
            descText = (TextView) f(R.id.tvDesc);
            attachIcon = (ImageView) f(R.id.iv_image);
            giftIcon = (ImageView) f(R.id.iv_gift);
            newTag = (TextView) f(R.id.tv_new_tag);

            readButton = (ButtonRaisedQN) f(R.id.btn_read);
        }

        @Override
        public void setData(CDOtherAdmirerItem bean, int position) {
            // The photo is requested at 60dp converted to pixels, e.g. 180px on a density-3
            // screen.
            photo.loadPhotoUrl(bean.photoURL, DisplayUtil.dip2px(context, 60));
            nameText.setText(bean.firstName);
            // Concatenating with the opening quote mark turns the parsed HTML into a plain String,
            // so tags are stripped and any styling is lost. A body "Hi <b>you</b>" shows as "Hi
            // you, with a leading quote mark and no closing one.
            descText.setText("\"" + Html.fromHtml(bean.simpleBody));
            // Each icon is set in both branches, so a holder reused from an item with an
            // attachment or gift does not keep showing the icon.
            if(bean.isAttachNum){
                attachIcon.setVisibility(View.VISIBLE);
            }else{
                attachIcon.setVisibility(View.GONE);
            }
            if(bean.isGift){
                giftIcon.setVisibility(View.VISIBLE);
            }else{
                giftIcon.setVisibility(View.GONE);
            }
            // When hidden, the tag is set INVISIBLE rather than GONE, so it keeps its space and
            // the row layout does not shift between items with and without it.
            if(bean.isReadFlag){
                newTag.setVisibility(View.VISIBLE);
            }else{
                newTag.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface OnAdmireListClickListener{
        void onWomanClick(String womanId);
        void onDetailClick(CDOtherAdmirerItem data);
    }
}
