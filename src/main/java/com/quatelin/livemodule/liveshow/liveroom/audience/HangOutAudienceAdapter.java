/*
 * Binds audience entries to a list of nickname buttons for the hang-out live room and highlights
 * the one whose userId matches the activity's selectedUser. Each row's background depends on its
 * place in the list (first, last or middle) and on whether it is selected. Selected rows get white
 * text and the others black. addLastItem drops any entry whose userId is already listed, so that
 * path never adds a user twice. Clicks on the nickname button and the photo view are registered as
 * child clicks on each item.
 */
package com.quatelin.livemodule.liveshow.liveroom.audience;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.canadapter.ItemViewHelper;
import com.quatelin.livemodule.framework.canadapter.ListItemAdapter;
import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;
import com.quatelin.livemodule.liveshow.liveroom.HangOutLiveRoomActivity;

public class HangOutAudienceAdapter extends ListItemAdapter<AudienceInfoItem> {

    private HangOutLiveRoomActivity activity;

    private SimpleDraweeView photoView;
    private Button nicknameButton;

    /**
     * Both colours are resolved once in the constructor, so setView only has to choose between two
     * ints.
     */
    private int textColorBlack;
    private int textColorWhite;

    public HangOutAudienceAdapter(HangOutLiveRoomActivity mActivity, int itemLayoutId) {
        super(mActivity, itemLayoutId);

        this.activity = mActivity;

        textColorBlack = ContextCompat.getColor(mActivity, R.color.live_text_color_black);
        textColorWhite = ContextCompat.getColor(mActivity, R.color.white);
    }

    /**
     * 获取条目背景
     */
    private Drawable getItemBackground(int position, AudienceInfoItem bean){
        boolean isSelected = isSelectedUser(bean);
        // Position 0 is tested first, so a one-item list gets the top shape. In a three-item list,
        // positions 0, 1 and 2 get top, mid and bottom, each in its selected variant when
        // isSelectedUser is true.
        return  position == 0
                ? activity.getResources().getDrawable(isSelected ? R.drawable.bg_hangout_item_userchooser_top_selected : R.drawable.bg_hangout_item_userchooser_top)
                : position == getList().size() - 1
                ? activity.getResources().getDrawable(isSelected ? R.drawable.bg_hangout_item_userchooser_buttom_selected : R.drawable.bg_hangout_item_userchooser_buttom)
                : activity.getResources().getDrawable(isSelected ? R.drawable.bg_hangout_item_userchooser_mid_selected : R.drawable.bg_hangout_item_userchooser_mid);
    }

    /**
     * Matches by userId against the activity's selectedUser, and returns false when there is no
     * activity or no user is selected.
     */
    private boolean isSelectedUser(AudienceInfoItem bean){
        if(activity != null){
            AudienceInfoItem selectedItem = activity.selectedUser;
            if(selectedItem != null){
                if(bean.userId.equals(selectedItem.userId)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void addLastItem(AudienceInfoItem model) {
        if(model == null){
            return ;
        }
        boolean isExist = false;
        // Linear scan by userId; any match means the model is ignored instead of appended.
        synchronized (getList()){
            for(AudienceInfoItem bean : getList()){
                if(bean.userId.equals(model.userId)){
                    isExist = true;
                    break;
                }
            }
        }

        if(isExist){
            return;
        }
        super.addLastItem(model);
    }



    @Override
    protected void setView(final ItemViewHelper helper, final int position, AudienceInfoItem bean) {
        // The view is looked up again on every bind and stored in the shared field, so the field
        // refers only to the row bound most recently.
        nicknameButton = helper.getView(R.id.btn_chatterNickName);

        nicknameButton.setBackgroundDrawable(getItemBackground(position, bean));
        nicknameButton.setText(bean.nickName);

        int color = isSelectedUser(bean) ? textColorWhite : textColorBlack;
        nicknameButton.setTextColor(color);
    }

    @Override
    protected void setItemListener(ItemViewHelper helper) {
        helper.setItemChildClickListener(R.id.btn_chatterNickName);
        helper.setItemChildClickListener(R.id.img_chatterPhoto);
    }
}
