/*
 * Binds received mails into list rows and opens the mail detail or the sender's profile on tap.
 * For each row, bindHolder fills name, intro and a shortened send time, then sets the unread
 * background and the reply flag, unlock-code, attachment and gift icons, and the photo. removeItem
 * deletes one mail by id from the helper's shared data list and refreshes the list.
 */
package com.quatelin.dating.emf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.emf.change.EMFDetailNewActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.item.EMFInboxListItem;

import java.util.List;

/*****************************************************************************
 * Message Adapter
 *****************************************************************************/
public class EmfInboxAdapter extends AmeCdEMFModuleHelper<EMFInboxListItem>{

    public EmfInboxAdapter(Activity context) {
        super(context);
    }

    /**
     * Every row reports view type 0, so the branch in bindHolder always runs.
     */
    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected void bindHolder(int position, final ItemHolder itemHolder) {
        if(itemHolder.viewType == 0){
            final EMFInboxListItem item = getItem(position);
            // The cast assumes the holder made for view type 0 is an EmfViewHolder.
            EmfViewHolder emfViewHolder = (EmfViewHolder) itemHolder;
            emfViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = mContext;
                    // The tapped item is wrapped in an EMFBean and the detail screen is started
                    // for a result with request code 0.
                    activity.startActivityForResult(EMFDetailNewActivity.createIntent(activity, new EMFBean(item)), 0);
                }
            });

            emfViewHolder.nameText.setText(item.firstName);

            emfViewHolder.introText.setVisibility(View.VISIBLE);
            emfViewHolder.introText.setText(item.intro);

            // Values shorter than 8 characters are shown whole; longer ones lose their last 6
            // characters, so a 16-character value shows its first 10.
            if(item.sendTime.length() < 8){
                emfViewHolder.timeText.setText(item.sendTime);
            }else{
                emfViewHolder.timeText.setText(item.sendTime.subSequence(0, item.sendTime.length() - 6));
            }

            // Inbox rows never show the send status; unread mails get the unread background and no
            // reply flag, while read mails get white and show the flag only when rFlag is set.
            emfViewHolder.statusView.setVisibility(View.GONE);
            if(!item.readFlag){
                emfViewHolder.rFlagView.setVisibility(View.GONE);
                emfViewHolder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.emf_inbox_unread_bg_color));
            }
            else{
                emfViewHolder.rFlagView.setVisibility(item.rFlag ? View.VISIBLE : View.GONE);
                emfViewHolder.rootLayout.setBackgroundColor(Color.WHITE);
            }
            // Each icon is set to VISIBLE or GONE on both paths, so a recycled row never keeps an
            // icon from the mail it showed before.
            if(item.refSourceType == RequestJniEMF.EMFRefSourceType.VIDEOUNLOCKCODE){
                emfViewHolder.unlockCodeIcon.setVisibility(View.VISIBLE);
            }else{
                emfViewHolder.unlockCodeIcon.setVisibility(View.GONE);
            }

            if(item.attachnum > 0){
                emfViewHolder.attachIcon.setVisibility(View.VISIBLE);
            }else{
                emfViewHolder.attachIcon.setVisibility(View.GONE);
            }

            if(item.virtualGifts){
                emfViewHolder.giftIcon.setVisibility(View.VISIBLE);
            }else{
                emfViewHolder.giftIcon.setVisibility(View.GONE);
            }

            emfViewHolder.photoView.loadPhotoUrl(item.photoURL, 0, mDefaultPhoto);
            emfViewHolder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the photo opens the sender's profile by womanid rather than the
                    // mail.
                    LadyDetailActivity.launch(mContext, item.womanid, true);
                }
            });
        }
    }

    /**
     * 移除列表中的元素
     * @param emfId
     */
    public void removeItem(String emfId){
        List<EMFInboxListItem> items = getDataList();
        for(EMFInboxListItem item : items){
            // Only the first mail with a matching id is removed; the break leaves the for-each
            // loop right away, because continuing after remove would throw
            // ConcurrentModificationException.
            if(item.id.equals(emfId)){
                getDataList().remove(item);
                break;
            }
        }
        // The list is refreshed even when no id matched.
        notifyDataSetChanged();
    }
}
