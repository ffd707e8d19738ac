/*
 * Binds ThemeItem entries to the cells of the theme grid. The constructor derives one cell width
 * from the screen width and ChatThemeSelectBaseView.SPAN_COUNT, plus a 6dp corner radius.
 * initViewHolder hands both values to each new holder and installs its click forwarding to the
 * base adapter's item click listener. ThemeViewHolder.setData draws either the "more" tile or a
 * theme with its sale or new label, placeholder, remote image and selection mask.
 */
package com.quatelin.dating.livechat.theme.change;

import app.chat.cache.ThemeRequestManager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.util.ImageUtil;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.ThemeItem;

/**
 * 主题选择界面-主题适配器
 */
public class ChatThemeSelectAdapter extends BaseRecyclerViewAdapter<ThemeItem, ChatThemeSelectAdapter.ThemeViewHolder> {

    private int itemWidth;

    private int cornerRadius;

    public ChatThemeSelectAdapter(Context context) {
        super(context);
        // Example: a 1080 px wide screen with 4 columns gives 270 px, which is passed as the image
        // size when loading theme images; the grid's item spacing is not subtracted.
        itemWidth = DisplayUtil.getScreenWidth(context) / ChatThemeSelectBaseView.SPAN_COUNT;
        cornerRadius = DisplayUtil.dip2px(context, 6.0F);
    }

    @Override
    public void convertViewHolder(ThemeViewHolder holder, ThemeItem itemBean, int position) {
        holder.setData(itemBean, position);
    }

    @Override
    public ThemeViewHolder getViewHolder(View convertView, int viewType) {
        return new ThemeViewHolder(convertView);
    }

    @Override
    public void initViewHolder(final ThemeViewHolder holder) {
        holder.setImageSize(itemWidth);
        holder.setItemCornerRadius(cornerRadius);

        // Set once per holder; the position is read through getPosition at click time, not
        // captured here, so a reused holder reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chat_theme_select_grid;
    }

    static class ThemeViewHolder extends BaseViewHolder<ThemeItem> {

        /**
         * Opaque grey used as the mask colour on the selected theme.
         */
        private static final int SELECTED_BORDER_COLOR = 0xFF666666;

        public SimpleDraweeView defaultImageView;
        public SimpleDraweeView imageView;
        private TextView newLabel;
        public ImageView selectIcon;

        private int imageSize;
        private int itemCornerRadius;

        public ThemeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(ThemeItem itemBean, int position) {
            // Each branch sets the label, selection icon and placeholder visibility itself,
            // because a recycled holder may still carry the state of the item it showed before.
            if(itemBean.isMore){
                //隐藏所有状态
                newLabel.setVisibility(View.GONE);
                selectIcon.setVisibility(View.GONE);
                defaultImageView.setVisibility(View.GONE);

                ImageUtil.setMaskVisible(false, imageView);

                FrescoLoadUtil.loadRes(imageView, R.drawable.ic_livechat_theme_more);
            }else{
                //最新与促销互斥
                if (itemBean.isSale) {
                    // Sale takes precedence over new when both flags are set, so at most one label
                    // text is shown.
                    newLabel.setVisibility(View.VISIBLE);
                    newLabel.setText(context.getString(R.string.theme_store_sale));
                }else if (itemBean.isNew) {
                    newLabel.setVisibility(View.VISIBLE);
                    newLabel.setText(context.getString(R.string.theme_store_new));
                } else {
                    newLabel.setVisibility(View.GONE);
                }

                //默认图
                defaultImageView.setVisibility(View.VISIBLE);
                // The bundled placeholder image is loaded on every bind, next to the remote image
                // loaded below.
                FrescoLoadUtil.loadRes(defaultImageView, R.drawable.ic_theme_default);

                //主题图
                String url = ThemeRequestManager.getInstance().getThemeImageUrl(itemBean.themeId);
                // The URL is looked up from ThemeRequestManager by themeId, and the same radius is
                // applied to all four corners.
                FrescoLoadUtil.loadUrl(context, imageView, url, imageSize, R.color.transparent_0, false, itemCornerRadius, itemCornerRadius, itemCornerRadius, itemCornerRadius);
                if (itemBean.isSelect) {
                    // Selection shows as both the coloured mask and the check icon; the else
                    // branch removes both.
                    ImageUtil.setMaskVisibleWithColor(true, imageView, SELECTED_BORDER_COLOR);
                    selectIcon.setVisibility(View.VISIBLE);
                } else {
                    ImageUtil.setMaskVisible(false, imageView);
                    selectIcon.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Assigned from initViewHolder; setData passes it as the size when loading the theme
         * image.
         */
        public void setImageSize(int imageSize) {
            this.imageSize = imageSize;
        }

        @Override
        public void bindItemView(View itemView) {
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_chat_theme_select_grid_iv);
            defaultImageView = (SimpleDraweeView) itemView.findViewById(R.id.item_chat_theme_select_grid_iv_default);
            newLabel = (TextView) itemView.findViewById(R.id.item_chat_theme_select_grid_tv_new);
            selectIcon = (ImageView) itemView.findViewById(R.id.item_chat_theme_select_grid_iv_select);
        }

        public void setItemCornerRadius(int itemCornerRadius) {
            this.itemCornerRadius = itemCornerRadius;
        }
    }
}
