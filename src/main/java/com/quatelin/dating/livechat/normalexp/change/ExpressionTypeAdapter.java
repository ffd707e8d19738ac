/*
 * Binds ExpressionTypeBean items to a row of expression-type cells, one icon per cell. The adapter
 * reads the icon size and the selected and unselected background colours from resources once.
 * initViewHolder hands these values to each new holder, along with a click listener that reports
 * the holder's current position. setData then shows the free tag, picks the background from
 * isSelected, and loads the icon either from a local resource or from a url.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class ExpressionTypeAdapter extends BaseRecyclerViewAdapter<ExpressionTypeBean, ExpressionTypeAdapter.ExpressionTypeViewHolder> {
    //选中背景颜色
    private int lightGrayColor;
    //未选中背景颜色
    private int transparentColor;
    //图标大小
    private int iconSize;

    public ExpressionTypeAdapter(Context context) {
        super(context);
        // These values are read once here rather than on each bind, so every holder shares them;
        // the size is passed to the url loader in setData.
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.chat_expression_type_wh);
        lightGrayColor = ContextCompat.getColor(context, R.color.light_gray);
        transparentColor = ContextCompat.getColor(context, R.color.transparent_full);
    }

    @Override
    public void convertViewHolder(ExpressionTypeViewHolder holder, ExpressionTypeBean itemBean, int position) {
        holder.setData(itemBean, position);
    }

    @Override
    public ExpressionTypeViewHolder getViewHolder(View itemView, int viewType) {
        return new ExpressionTypeViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final ExpressionTypeViewHolder holder) {
        holder.setIconSize(iconSize);
        holder.setColors(lightGrayColor, transparentColor);
        // The listener is made once per holder, so it asks getPosition(holder) when the click
        // happens rather than keeping a fixed position for a row that gets recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chat_expression_type;
    }

    static class ExpressionTypeViewHolder extends BaseViewHolder<ExpressionTypeBean> {
        private int unselectedColor;
        private int selectedColor;

        private SimpleDraweeView icon;
        private View iconBg;
        private ImageView freeTag;
        private int iconWH;

        public ExpressionTypeViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The first argument is the selected colour. The adapter passes light gray and then
         * transparent, so swapping them would invert the highlight.
         */
        public void setColors(int colorSelect, int colorUnSelect) {
            this.selectedColor = colorSelect;
            this.unselectedColor = colorUnSelect;
        }

        @Override
        public void setData(ExpressionTypeBean data, int position) {
            //免费标签：免费为可显示、不免费为不可显示
            freeTag.setVisibility(data.isFree ? View.VISIBLE : View.GONE);
            //背景色：选中灰色、未选中为透明
            iconBg.setBackgroundColor(data.isSelected ? selectedColor : unselectedColor);
            // Only a free MagicIcon uses resId. A paid MagicIcon or any Emotion goes through url
            // with the grey placeholder, so resId is ignored for those items.
            if (data.type == ExpressionTypeBean.EmotionType.MagicIcon && data.isFree) {
                //免费的Magicicon加载本地资源
                FrescoLoadUtil.loadRes(icon, data.resId);
            } else {
                //其他加载正常url
                FrescoLoadUtil.loadUrl(context, icon, data.url, iconWH, R.drawable.ic_default_preminum_emotion_grey_56dp, false);
            }
        }

        /**
         * Looks up the three child views. setData uses them without null checks, so
         * item_chat_expression_type must contain these ids.
         */
        @Override
        public void bindItemView(View itemView) {
            icon = (SimpleDraweeView) findView(R.id.item_expression_type_iv_icon);
            iconBg = findView(R.id.item_expression_type_icon_bg);
            freeTag = (ImageView) findView(R.id.item_expression_type_iv_free);
        }

        /**
         * Width and height in pixels passed to the url loader; the value stays 0 until the adapter
         * calls this in initViewHolder.
         */
        public void setIconSize(int iconWH) {
            this.iconWH = iconWH;
        }
    }
}
