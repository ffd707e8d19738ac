/*
 * Binds ProfileInterestItem entries to item_profile_interest rows with an icon, a name and a
 * select tag. initViewHolder forwards icon clicks to the item click listener with the holder's
 * position. setData draws each row from editMode and selected.
 */
package com.quatelin.livemodule.liveshow.personal.profile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.utils.MyProfileInterestUtil;

/**
 * Description：My Profile选择Interest列表adaper
 */
public class ProfileInterestAdapter extends BaseRecyclerViewAdapter<ProfileInterestItem, ProfileInterestAdapter.InterestViewHolder>{

    public ProfileInterestAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_profile_interest;
    }

    @Override
    public void convertViewHolder(InterestViewHolder holder, ProfileInterestItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public InterestViewHolder getViewHolder(View itemView, int viewType) {
        return new InterestViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final InterestViewHolder holder) {
        // The position is looked up inside onClick, at click time, so a recycled holder reports
        // the row it currently shows.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    static class InterestViewHolder extends BaseViewHolder<ProfileInterestItem>{
        private ImageView iconView, selectTagView;
        private TextView nameView;

        public InterestViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(ProfileInterestItem data, int position) {
            nameView.setText(data.displayName);
            // In edit mode the icon follows selected; outside it, the icon is always drawn in its
            // selected form, so an unselected interest still looks chosen while not editing.
            if(data.editMode) {
                iconView.setImageResource(MyProfileInterestUtil.formatId2ImageResIdForProfileChoose(data.interestId, data.selected));
            }else{
                iconView.setImageResource(MyProfileInterestUtil.formatId2ImageResIdForProfileChoose(data.interestId, true));
            }
            // The select tag shows only in edit mode, yet its image follows selected in both
            // modes.
            selectTagView.setVisibility(data.editMode ? View.VISIBLE : View.GONE);
            selectTagView.setImageResource(data.selected ? R.drawable.ic_profile_interest_select : R.drawable.ic_profile_interest_unselect);
        }

        @Override
        public void bindItemView(View itemView) {
            // These lookups fill the fields that setData and the click listener in initViewHolder
            // use, so they must run before either.
            iconView = (ImageView) f(R.id.iv_icon);
            selectTagView = (ImageView) f(R.id.iv_select_tag);
            nameView = (TextView) f(R.id.tv_name);
        }
    }
}
