/*
 * Binds admirer message items into detail rows showing a photo, name, an HTML excerpt of the
 * message and status icons, and passes taps to an OnNormalAdmireClickListener. The base adapter
 * gets a row from getLayoutId and getViewHolder. initViewHolder attaches the click handlers to
 * that holder, and convertViewHolder fills the row through NormalAdmireViewHolder.setData. The
 * handlers look up the row only when tapped, so they stay correct after a holder is reused for
 * another position. One listener serves all rows and can be set at any time.
 */
package com.quatelin.dating.ametocd.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.CDOtherAdmirerItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.LadyNormalImageView;

public class AmeCdAdmireDetailNormalAdapter extends BaseRecyclerViewAdapter<CDOtherAdmirerItem, AmeCdAdmireDetailNormalAdapter.NormalAdmireViewHolder> {

    /**
     * Null until setListener is called, and every handler checks it first, so taps before then do
     * nothing.
     */
    private OnNormalAdmireClickListener listener;

    public AmeCdAdmireDetailNormalAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_amecd_admire_detail_normal;
    }

    @Override
    public void convertViewHolder(NormalAdmireViewHolder viewHolder, CDOtherAdmirerItem data, int position) {
        // "read all" button only on the last item
        viewHolder.readAllView.setVisibility(position + 1 == getItemCount() ? View.VISIBLE: View.GONE);
        viewHolder.setData(data, position);
    }

    @Override
    public NormalAdmireViewHolder getViewHolder(View v, int viewType) {
        return new NormalAdmireViewHolder(v);
    }

    @Override
    public void initViewHolder(final NormalAdmireViewHolder holder) {
        // Handlers are attached once per holder rather than on each bind. getPosition(holder) runs
        // inside onClick, so the reported row is the one shown at tap time.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(getPosition(holder));
                }
            }
        });

        holder.readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onSecondaryClick(getPosition(holder));
                }
            }
        });

        holder.readAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // No position is passed, because this button stands for the whole list rather
                    // than for one row.
                    listener.onReadAllClick();
                }
            }
        });
    }

    public void setListener(OnNormalAdmireClickListener listener) {
        this.listener = listener;
    }

    static class NormalAdmireViewHolder extends BaseViewHolder<CDOtherAdmirerItem> {

        private LadyNormalImageView photo;
        private LinearLayout onlineContainer;
        private ImageView camIcon;
        private TextView nameText;
        private TextView descText;
        private ImageView image;
        private ImageView giftIcon;
        private TextView newTag;

        private ButtonRaisedQN readButton;
        private View readAllView;

        public NormalAdmireViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            photo = (LadyNormalImageView) f(R.id.iv_icon);
            onlineContainer = (LinearLayout) f(R.id.ll_online);
            camIcon = (ImageView) f(R.id.iv_cam);
            nameText = (TextView) f(R.id.tv_lady_name);
            descText = (TextView) f(R.id.tv_desc);
            newTag = (TextView) f(R.id.tv_new_tag);
            image = (ImageView) f(R.id.iv_image);
            giftIcon = (ImageView) f(R.id.iv_gift);
            readButton = (ButtonRaisedQN) f(R.id.btn_read);
            readAllView = f(R.id.btn_read_all);
        }

        @Override
        public void setData(CDOtherAdmirerItem bean, int position) {
            // The container shows when either flag is set, and the camera icon inside it shows
            // only for cam. For example, isOnline true and isCam false shows the container with
            // the icon gone.
            if(bean.isCam || bean.isOnline){
                onlineContainer.setVisibility(View.VISIBLE);
                camIcon.setVisibility(bean.isCam? View.VISIBLE : View.GONE);
            }else{
                onlineContainer.setVisibility(View.GONE);
            }

            // Each status view is set in both cases, so values left by a previously bound item on
            // a reused holder are overwritten.
            newTag.setVisibility(bean.isReadFlag? View.VISIBLE : View.GONE);
            image.setVisibility(bean.isAttachNum? View.VISIBLE : View.GONE);
            giftIcon.setVisibility(bean.isGift? View.VISIBLE : View.GONE);

            nameText.setText(bean.firstName);
            // The excerpt is wrapped in three dots on each side before parsing, so a body "Hi
            // <b>you</b>" renders as "...Hi you..." with "you" in bold.
            descText.setText(Html.fromHtml("..." + bean.simpleBody + "..."));
            // The photo size is 100dp converted to pixels for the screen density, e.g. 300px at
            // density 3.
            photo.loadPhotoUrl(bean.c_PhotoURL, DisplayUtil.dip2px(context, 100), R.drawable.ic_ladylist_woman_default);
        }
    }

    /**
     * onItemClick comes from the photo and onSecondaryClick from the read button, both with the
     * position of the tapped row.
     */
    public interface OnNormalAdmireClickListener{
        void onItemClick(int position);
        void onSecondaryClick(int position);
        void onReadAllClick();
    }
}
