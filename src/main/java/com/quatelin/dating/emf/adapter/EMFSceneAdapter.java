/*
 * Lists email paper templates as image cells. Each cell loads the item's url center-cropped, sized
 * from one third of the screen width, and shows a selection overlay plus icon only when the item's
 * isDefault flag is true. Row clicks are passed with their position to mOnItemClickListener if one
 * is set.
 */
package com.quatelin.dating.emf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.EMFPaperItem;

/**
 * Email 模板 适配器
 */
public class EMFSceneAdapter extends BaseRecyclerViewAdapter<EMFPaperItem, EMFSceneAdapter.SceneViewHolder> {
    public EMFSceneAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(SceneViewHolder holder, EMFPaperItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public SceneViewHolder getViewHolder(View v, int viewType) {
        return new SceneViewHolder(v);
    }

    @Override
    public void initViewHolder(final SceneViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing; the position is resolved only at
                // click time.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_emf_scene;
    }

    static class SceneViewHolder extends BaseViewHolder<EMFPaperItem> {
        private SimpleDraweeView imageView;
        private View selectView;
        private ImageView selectIcon;
        public SceneViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(EMFPaperItem data, int position) {
            // Padding is recomputed on every bind: 4 dp in pixels.
            int padding = DisplayUtil.dip2px(context, 4.0F);
            // The size argument is a third of the screen width in pixels, e.g. 360 on a
            // 1080-pixel-wide screen; a tiny grey color resource is the placeholder.
            FrescoLoadUtil.loadUrlCenterCrop(context, imageView, data.url, DisplayUtil.getScreenWidth(context) / 3, R.color.tiny_grey_solid, padding, padding, padding, padding);
            // isDefault drives both the overlay and the icon, and each is set on every bind so
            // recycled cells are cleared.
            selectView.setVisibility(data.isDefault ? View.VISIBLE : View.GONE);
            selectIcon.setVisibility(data.isDefault ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bindItemView(View itemView) {
            imageView = (SimpleDraweeView) findView(R.id.iv_pic);
            selectView = findView(R.id.view_select);
            selectIcon = (ImageView) findView(R.id.iv_select);
        }
    }
}
