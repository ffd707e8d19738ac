/*
 * Binds sent mails into list rows, sharing the row layout and the helper base with the inbox
 * adapter. Each row shows name, shortened send time, attachment and gift icons and the photo; the
 * send-status view is always shown and the reply flag always hidden. Tapping a row opens the mail
 * detail, tapping the photo opens the recipient's profile, and removeItem deletes one mail by id.
 */
package com.quatelin.dating.emf;

import android.app.Activity;
import android.view.View;

import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.emf.change.EMFDetailNewActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.request.item.EMFOutboxListItem;

import java.util.List;

public class EmfOutboxAdapter extends AmeCdEMFModuleHelper<EMFOutboxListItem> {

    public EmfOutboxAdapter(Activity context) {
        super(context);
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected void bindHolder(int position, final ItemHolder itemHolder) {
        if(itemHolder.viewType == 0){
            // getItemType always returns 0, so this branch runs for every row.
            final EMFOutboxListItem item = getItem(position);

            EmfViewHolder emfViewHolder = (EmfViewHolder) itemHolder;
            emfViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = mContext;
                    activity.startActivityForResult(EMFDetailNewActivity.createIntent(activity, new EMFBean(item)), 0);
                }
            });

            emfViewHolder.nameText.setText(item.firstName);

            // Outbox rows always hide the reply flag and show the status view, the reverse of read
            // inbox rows.
            emfViewHolder.rFlagView.setVisibility(View.GONE);
            emfViewHolder.statusView.setVisibility(View.VISIBLE);

            // Same rule as the inbox: 8 or more characters drop the last 6, so a 19-character
            // value keeps 13.
            if(item.sendTime.length() < 8){
                emfViewHolder.timeText.setText(item.sendTime);
            }else{
                emfViewHolder.timeText.setText(item.sendTime.subSequence(0, item.sendTime.length() - 6));
            }

            // Both visibility states are set so recycled rows carry no stale icons.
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
                    LadyDetailActivity.launch(mContext, item.womanid, true);
                }
            });
        }
    }

    /**
     * 移除列表中的元素
     * @param mailId
     */
    public void removeItem(String mailId){
        List<EMFOutboxListItem> items = getDataList();
        for(EMFOutboxListItem item : items){
            // Stops at the first match, which also keeps the loop from touching the iterator after
            // the list changed.
            if(item.id.equals(mailId)){
                getDataList().remove(item);
                break;
            }
        }
        // Refreshes the list whether or not a mail was removed.
        notifyDataSetChanged();
    }
}
