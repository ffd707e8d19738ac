/*
 * Shows the say-hi image templates as selectable thumbnails in a RecyclerView. Each item wraps a
 * SayHiImgTempateItem in a BaseSelectBean. ThemeViewHolder finds its image and selection overlay
 * in bindItemView, and on each bind it shows the overlay when isSelect is true and loads the
 * template's bgUrl through Fresco. Clicks are wired once per holder in initViewHolder and
 * forwarded to mOnItemClickListener with the holder's position at click time.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.BaseSelectBean;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.SayHiImgTempateItem;

public class SayHiThemeAdapter extends BaseRecyclerViewAdapter<BaseSelectBean<SayHiImgTempateItem>, SayHiThemeAdapter.ThemeViewHolder> {

    public SayHiThemeAdapter(Context context){
        super(context);
        this.mContext = context;
    }

    @Override
    public void convertViewHolder(ThemeViewHolder holder, BaseSelectBean<SayHiImgTempateItem> data, int position) {
        holder.setData(data, position);
    }

    @Override
    public ThemeViewHolder getViewHolder(View view, int viewType) {
        return new ThemeViewHolder(view);
    }

    @Override
    public void initViewHolder(final ThemeViewHolder holder) {
        // One listener is created per holder; calling getPosition(holder) on each click keeps the
        // reported position right after the holder is rebound to another item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no item click listener set, taps are ignored.
                if( null != mOnItemClickListener ){
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_sayhi_edit_theme;
    }

    static class ThemeViewHolder extends BaseViewHolder<BaseSelectBean<SayHiImgTempateItem>> {
        /**
         * Corner radius of 4dp and a target edge of one third of the screen width, both computed
         * once per holder; for example, a 1080-pixel-wide screen gives 360.
         */
        private int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp);
        private int imageWidth = DisplayUtil.getScreenWidth(context) / 3;
        public SimpleDraweeView image;
        public View selectedView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseSelectBean<SayHiImgTempateItem> data, int position) {
            // The overlay is set either way, so a recycled holder doesn't keep the previous item's
            // selection.
            selectedView.setVisibility(data.isSelect ? View.VISIBLE : View.GONE);
            loadImage(data.data.bgUrl);
        }

        @Override
        public void bindItemView(View itemView) {
            image = (SimpleDraweeView) findView(R.id.iv_theme);
            selectedView = findView(R.id.v_selected);
        }

        private void loadImage(String imgUrl) {
            // With FOCUS_CROP, the point (0, 0.7) keeps the crop as near as it can to the image's
            // left edge, 70% of the way down from the top.
            PointF focusPoint = new PointF();
            focusPoint.x = 0.0f;
            focusPoint.y = 0.7f;
            // A new hierarchy, with a light gray placeholder stretched to fill and a 300 ms
            // fade-in, is built and set on every bind.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFadeDuration(300)
                    .setPlaceholderImage(R.color.light_gray, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageFocusPoint(focusPoint)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                    .build();
            image.setHierarchy(hierarchy);

            //圆角参数
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(0);
            // All four corners get cornerRadius; the zero passed to fromCornersRadius is replaced
            // here.
            roundingParams.setCornersRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
            image.getHierarchy().setRoundingParams(roundingParams);

            //显示参数
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imgUrl))
                    .setResizeOptions(new ResizeOptions(imageWidth, imageWidth))
                    .build();

            //图片请求
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setImageRequest(imageRequest)
                    .setOldController(image.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>())
                    .build();
            // The request decodes at most imageWidth by imageWidth pixels, e.g. 360 by 360 on a
            // 1080-pixel screen. The previous controller is handed to the builder so Fresco can
            // reuse it, and the listener attached is the empty base one.
            image.setController(controller);
        }
    }
}
