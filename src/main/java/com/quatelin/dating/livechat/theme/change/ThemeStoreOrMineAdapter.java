/*
 * Binds theme items into the two-column grid cells. Each cell gets half the screen width and a 2dp
 * top corner radius; both are computed once in the constructor and handed to every holder when it
 * is created. The holder shows a sale or new badge, the title, and an image whose URL
 * ThemeRequestManager derives from the theme id. Item clicks are forwarded to the adapter's
 * listener with the holder's current position.
 */
package com.quatelin.dating.livechat.theme.change;

import app.chat.cache.ThemeRequestManager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.item.ThemeItem;

/**
 * Adapter for ThemeStoreOrMineBaseActivity
 */
public class ThemeStoreOrMineAdapter extends BaseRecyclerViewAdapter<ThemeItem, ThemeStoreOrMineAdapter.ThemeViewHolder> {
    private int itemWidth;
    private int itemTopRadius;

    public ThemeStoreOrMineAdapter(Context context) {
        super(context);
        // For a 1080px-wide screen itemWidth is 540, the size passed to the image loader for each
        // cell.
        this.itemWidth = DisplayUtil.getScreenWidth(context)/2;
        itemTopRadius = DisplayUtil.dip2px(context, 2);
    }


    @Override
    public void convertViewHolder(ThemeViewHolder holder, ThemeItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public ThemeViewHolder getViewHolder(View itemView, int viewType) {
        return new ThemeViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final ThemeViewHolder holder) {
        // Set once per holder at creation; recycled holders keep these values.
        holder.setItemWidth(itemWidth);
        holder.setTopRadius(itemTopRadius);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // getPosition is read at click time, so the position reflects where the holder
                    // currently sits.
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_theme_store_or_mine;
    }

    static class ThemeViewHolder extends BaseViewHolder<ThemeItem> {
        private SimpleDraweeView imageView;
        private TextView badgeView;
        private TextView descView;

        private int itemWidth;
        private int topRadius;

        public ThemeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            imageView = (SimpleDraweeView)findViewById(R.id.ivImg);
            badgeView = (TextView)findViewById(R.id.btnMost);
            descView = (TextView)findViewById(R.id.tvDes);
        }

        @Override
        public void setData(ThemeItem data, int position) {
            // A sale badge takes precedence over new, so items that are both show only the sale
            // text.
            if (data.isSale) {
                badgeView.setVisibility(View.VISIBLE);
                String sale = context.getString(R.string.theme_store_sale);
                badgeView.setText(sale);
            } else if (data.isNew) {
                badgeView.setVisibility(View.VISIBLE);
                String newText = context.getString(R.string.theme_store_new);
                badgeView.setText(newText);
            } else {
                // Hiding the badge matters because holders are recycled and would otherwise keep a
                // previous item's badge.
                badgeView.setVisibility(View.GONE);
            }

            descView.setText(data.title);

            String imgUrl = ThemeRequestManager.getInstance().getThemeImageUrl(data.themeId);
            // topRadius is passed for the first two corner arguments and 0 for the last two.
            FrescoLoadUtil.loadUrl(context, imageView, imgUrl, itemWidth, R.color.white, false, topRadius, topRadius, 0, 0);
        }



        public void setItemWidth(int itemWH) {
            this.itemWidth = itemWH;
        }

        public void setTopRadius(int topRadius) {
            this.topRadius = topRadius;
        }
    }
}
