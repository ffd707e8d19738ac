/*
 * Shows virtual gifts as image cells and reports two kinds of tap to an OnGiftEventListener: a tap
 * on the cell selects the gift, a tap on its bottom preview area asks for a preview. Each bind
 * prefers a gift image already on disk and falls back to the gift URL when no such file exists.
 * Both handlers resolve the position and the Gift at click time through getPosition and
 * getItemBean.
 */
package com.quatelin.dating.emf.adapter;

import app.chat.cache.GiftUrls;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.Gift;

import java.io.File;

public class EMFVGiftAdapter extends BaseRecyclerViewAdapter<Gift, EMFVGiftAdapter.GiftViewHolder> {
    /**
     * Null until setOnGiftEventListener is called; while null, taps on either area are ignored.
     */
    private OnGiftEventListener giftListener;
    public EMFVGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(GiftViewHolder holder, Gift data, int position) {
        holder.setData(data, position);
    }

    @Override
    public GiftViewHolder getViewHolder(View v, int viewType) {
        return new GiftViewHolder(v);
    }

    @Override
    public void initViewHolder(final GiftViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftListener != null) {
                    int position = getPosition(viewHolder);
                    Gift gift = getItemBean(position);
                    giftListener.onGiftSelect(position, gift);
                }
            }
        });
        // The preview area has its own click listener, so a tap there goes to onGiftPreviewClick
        // instead of the row's onGiftSelect; bottomPreviewView is private to the nested holder but
        // still reachable from this enclosing class.
        viewHolder.bottomPreviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftListener != null) {
                    int position = getPosition(viewHolder);
                    Gift gift = getItemBean(position);
                    giftListener.onGiftPreviewClick(position, gift);
                }
            }
        });
    }

    public void setOnGiftEventListener(OnGiftEventListener mOnGiftEventListener) {
        this.giftListener = mOnGiftEventListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_emf_virtual_gift_select;
    }

    static class GiftViewHolder extends BaseViewHolder<Gift> {
        private SimpleDraweeView imageView;
        private View bottomPreviewView;
        public GiftViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(Gift data, int position) {
            int padding = DisplayUtil.dip2px(context, 4.0F);
            int width = DisplayUtil.getScreenWidth(context);
            // Target size is half the screen width, e.g. 540 pixels on a 1080-pixel-wide screen.
            int wh = width / 2;
            String url = GiftUrls.getInstance().getGiftUrl(data.vgid);
            String localFile = GiftUrls.getInstance().getGiftFilePath(data.vgid);
            File file = null;
            // An empty or null path skips the file check and goes straight to the URL branch.
            if(!TextUtils.isEmpty(localFile)) {
                file = new File(localFile);
            }
            // Only an existing regular file counts; a directory or missing file falls back to
            // loading the URL.
            if(file != null && file.exists() && file.isFile()){
                // The unloaded-gift drawable is loaded first, then the local file is loaded into
                // the same view.
                FrescoLoadUtil.loadRes(context, imageView, R.drawable.attachment_gift_unloaded_110_150dp, R.drawable.attachment_gift_unloaded_110_150dp, false, 0.0F, -1, padding, padding, padding, padding);
                FrescoLoadUtil.loadFile(imageView, localFile, wh, wh, false, 0.0F, -1, padding, padding, padding, padding);
            } else {
                FrescoLoadUtil.loadUrlCenterCrop(context, imageView, url, wh, R.drawable.attachment_gift_unloaded_110_150dp, padding, padding, padding, padding);
            }
        }

        @Override
        public void bindItemView(View itemView) {
            imageView = (SimpleDraweeView) findView(R.id.iv_pic);
            bottomPreviewView = findView(R.id.view_bottom_preview);
        }
    }

    public interface OnGiftEventListener {
        void onGiftPreviewClick(int position, Gift gift);
        void onGiftSelect(int position, Gift gift);
    }
}
