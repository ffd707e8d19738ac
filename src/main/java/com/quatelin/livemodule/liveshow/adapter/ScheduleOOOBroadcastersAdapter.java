/*
 * Lists broadcasters in a RecyclerView as fixed-width tiles with a square photo area. The tile
 * whose userId equals the stored selected anchor id is marked. The width given to the constructor
 * is handed to every BroadcasterViewHolder, which applies it to the tile and photo container and
 * also uses it as the photo load size. setSelectedAnchorId only stores the id, and setData
 * compares against it each time a row is bound. Clicks pass the holder's position to the base
 * adapter's listener.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.bean.BaseUserInfo;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.AnchorImageView;

public class ScheduleOOOBroadcastersAdapter extends BaseRecyclerViewAdapter<BaseUserInfo,ScheduleOOOBroadcastersAdapter.BroadcasterViewHolder> {

    private int itemWidth = 0;
    /**
     * An empty or null value means no selection, because setData checks it with TextUtils.isEmpty
     * before comparing.
     */
    private String selectedAnchorId = "";

    public ScheduleOOOBroadcastersAdapter(Context context, int iWidth) {
        super(context);
        itemWidth = iWidth;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_schedule_ooo_broadcaster;
    }

    @Override
    public void convertViewHolder(BroadcasterViewHolder holder, BaseUserInfo data, int position) {
        holder.setData(data,position);
    }

    @Override
    public BroadcasterViewHolder getViewHolder(View view, int viewType) {
        return new BroadcasterViewHolder(view,itemWidth);
    }

    @Override
    public void initViewHolder(final BroadcasterViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    /**
     * 设置选择的anchorid
     * @param anchorId
     */
    public void setSelectedAnchorId(String anchorId){
        // Tiles already bound keep their old mark until setData runs for them again.
        selectedAnchorId = anchorId;
    }

    class BroadcasterViewHolder extends BaseViewHolder<BaseUserInfo>{

        private int itemWidth = 0;

        private LinearLayout container;
        private AnchorImageView photoImage;
        private TextView nameText;

        private FrameLayout photoContainer;
        private ImageView selectIcon;

        public BroadcasterViewHolder(View view,int iWidth) {
            super(view);
            itemWidth = iWidth;
            //项目宽度
            applyItemWidth();
        }

        /**
         * 设置项目宽度
         */
        private void applyItemWidth(){
            // This reads container and photoContainer, so bindItemView must already have filled
            // them by the time the constructor calls this method.
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = itemWidth;

            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)photoContainer.getLayoutParams();
            imageParams.width = itemWidth;
            // Width and height both become itemWidth, so an itemWidth of 200 px gives a
            // 200-px-wide tile with a 200 by 200 photo area.
            imageParams.height = itemWidth;
        }

        @Override
        public void setData(BaseUserInfo data, int position) {
            if(!TextUtils.isEmpty(data.photoUrl)){
                photoImage.setVisibility(View.VISIBLE);
                photoImage.loadPhotoUrl(data.photoUrl,itemWidth);
            }else{
                // INVISIBLE rather than GONE keeps the image's space in its container, so tiles
                // without a photo keep the same layout as the others.
                photoImage.setVisibility(View.INVISIBLE);
            }

            nameText.setText(data.userName);

            // The emptiness check runs first so an unset selection marks no tile; otherwise only a
            // tile whose userId exactly equals the id shows the select icon.
            if(!TextUtils.isEmpty(selectedAnchorId) && data.userId.equals(selectedAnchorId)){
                selectIcon.setVisibility(View.VISIBLE);
            }else{
                selectIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindItemView(View view) {
            container = (LinearLayout)f(R.id.llContainer);
            photoImage = (AnchorImageView)f(R.id.ivPhoto);
            nameText = (TextView)f(R.id.tvName);

            photoContainer = (FrameLayout)f(R.id.flPhotoContainer);
            selectIcon = (ImageView)f(R.id.ivSelect);
        }
    }
}
