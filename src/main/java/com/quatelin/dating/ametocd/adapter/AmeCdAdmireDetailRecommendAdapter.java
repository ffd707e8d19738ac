/*
 * Binds online-lady items into a recommendation strip of photos with a camera badge, plus a more
 * view on items flagged isMoreItem. initViewHolder wires the photo and the more view to an
 * OnRecommendAdmireClickListener once per holder. convertViewHolder hands all per-item drawing to
 * RecommendAdmireViewHolder.setData. The photo border color is fixed per holder from
 * AdPrivilegeHelper rather than per item.
 */
package com.quatelin.dating.ametocd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.ametocd.AdPrivilegeHelper;
import com.quatelin.request.item.CDOtherOnlineItem;
import com.quatelin.view.LadyNormalImageView;

public class AmeCdAdmireDetailRecommendAdapter extends BaseRecyclerViewAdapter<CDOtherOnlineItem, AmeCdAdmireDetailRecommendAdapter.RecommendAdmireViewHolder> {
    /**
     * Null until setListener is called; both handlers check it, so taps before then are ignored.
     */
    private OnRecommendAdmireClickListener listener;
    public AmeCdAdmireDetailRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_amecd_admire_detail_recommend;
    }

    @Override
    public void convertViewHolder(RecommendAdmireViewHolder viewHolder, CDOtherOnlineItem data, int position) {
        viewHolder.setData(data, position);
    }

    @Override
    public RecommendAdmireViewHolder getViewHolder(View v, int viewType) {
        return new RecommendAdmireViewHolder(v);
    }

    @Override
    public void initViewHolder(final RecommendAdmireViewHolder holder) {
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The position is read at tap time, so it matches the item the reused holder
                    // currently shows.
                    listener.onItemClick(getPosition(holder));
                }
            }
        });

        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // The more tap passes no position, so the receiver cannot tell which row it
                    // came from. Only rows with isMoreItem show this view.
                    listener.onMoreClick();
                }
            }
        });
    }

    public void setListener(OnRecommendAdmireClickListener listener) {
        this.listener = listener;
    }

    static class RecommendAdmireViewHolder extends BaseViewHolder<CDOtherOnlineItem> {

        private View moreView;
        private LadyNormalImageView photo;
        private ImageView camIcon;

        public RecommendAdmireViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            photo = (LadyNormalImageView) f(R.id.iv_icon);
            camIcon = (ImageView) f(R.id.iv_cam);
            moreView = f(R.id.ll_more);

            // The border color is set once when the views are bound, because it depends on the
            // site color from AdPrivilegeHelper and not on any item.
            photo.setBorderColor(ContextCompat.getColor(context, AdPrivilegeHelper.getCharmDateSiteColor()));
        }

        @Override
        public void setData(CDOtherOnlineItem bean, int position) {
            photo.loadPhotoUrl(bean.c_PhotoURL, DisplayUtil.dip2px(context, 100), R.drawable.ic_ladylist_woman_default);
            // The badge and the more view are set in both branches, so a reused holder does not
            // keep the previous item's visibility.
            if(bean.isCam){
                camIcon.setVisibility(View.VISIBLE);
            }else{
                camIcon.setVisibility(View.GONE);
            }

            // isMoreItem only adds the more view on top of the photo; the photo and badge are
            // still bound from the same item.
            if(bean.isMoreItem){
                moreView.setVisibility(View.VISIBLE);
            }else{
                moreView.setVisibility(View.GONE);
            }
        }
    }

    public interface OnRecommendAdmireClickListener{
        void onItemClick(int position);
        void onMoreClick();
    }
}
