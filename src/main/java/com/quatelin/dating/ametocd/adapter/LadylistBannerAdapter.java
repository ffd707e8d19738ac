/*
 * Displays ad banner items as image tiles loaded through FrescoLoadUtil and reports taps through
 * OnBannerClickListener. Unlike the other adapters in this package, the click handler is attached
 * in convertViewHolder on every bind, and initViewHolder does nothing. ViewHolder.setData loads
 * each item's image and bindItemView assigns the photo view.
 */
package com.quatelin.dating.ametocd.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.AdBannerAdvertItem;

public class LadylistBannerAdapter extends BaseRecyclerViewAdapter<AdBannerAdvertItem, LadylistBannerAdapter.ViewHolder> {
	private Context context;
	/**
	 * Null until setListener is called; taps before then do nothing.
	 */
	private OnBannerClickListener listener;
    public LadylistBannerAdapter(Context context) {
        super(context);
		this.context = context;
    }

    @Override
    public void convertViewHolder(ViewHolder viewHolder, AdBannerAdvertItem data, int position) {
        viewHolder.setData(data, position);
		// Each bind replaces the holder's previous handler with one that captures this bind's data
		// and position. The listener therefore receives the item and position the tile was last
		// bound with.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null){
					listener.onBannerClick(data, position);
				}
			}
		});
    }

    @Override
    public void initViewHolder(ViewHolder holder) {

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_lady_list_banner_avatar;
    }

    @Override
    public ViewHolder getViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

	/**
	 * set click event listener of banner item
	 */
	public void setListener(OnBannerClickListener listener) {
		this.listener = listener;
	}

	public static class ViewHolder extends BaseViewHolder<AdBannerAdvertItem> {

        private SimpleDraweeView photo;

        public ViewHolder(View itemView) {
            super(itemView);
        }

		@Override
        public void setData(AdBannerAdvertItem bean, int position) {
			// Loads bean.image with a 100dp size in pixels, color_CFD0D1 and a 6dp size as the
			// further arguments. All resources come from the itemView's context, not the adapter's
			// stored one.
			FrescoLoadUtil.loadUrl(itemView.getContext(), photo,
					bean.image, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_size_100dp),
					R.color.color_CFD0D1,
					itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_size_6dp));
		}

        @Override
        public void bindItemView(View view) {
            photo = (SimpleDraweeView) f(R.id.iv_photo);
        }
    }


	public interface OnBannerClickListener{
		void onBannerClick(AdBannerAdvertItem advertItem, int position);
	}
}
