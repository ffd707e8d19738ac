/*
 * Shows invite bubbles in a RecyclerView managed by the BubblePopView base, supplying the
 * RecyclerView's view id and an adapter that renders BubbleMessage items. removeBubbleById drops
 * one bubble by message id. Then, still holding a lock on the adapter's list, it purges every
 * bubble whose display time has run out. notifyBubblesChanged is called only when that purge
 * removed something.
 */
package com.quatelin.dating.home.invitebubble;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.bubble.BubblePopView;
import com.quatelin.livemodule.liveshow.bubble.BubbleHelper;
import com.quatelin.manager.model.inviteBubble.BubbleMessage;

import java.util.Iterator;

public class InviteBubblePopView extends BubblePopView<BubbleMessage> {

    public InviteBubblePopView(Context context) {
        super(context);
    }

    public InviteBubblePopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InviteBubblePopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getRecyclerViewLayoutResId() {
        // Despite the method name, this returns a view id (R.id), the RecyclerView inside this
        // view, not a layout resource.
        return R.id.view_invite_bubble_pop_recyclerView;
    }

    @Override
    protected BaseRecyclerViewAdapter getAdapter() {
        // Each call builds a new adapter, passing the base's bubbleHelper so sizing and progress
        // come from the same helper.
        return new InviteBubblePopViewAdapter(context,bubbleHelper);
    }

    public void removeBubbleById(int bubbleMsgId) {
        if (ListUtils.isList(adapter.getList())) {
            // Locks on the list object itself. The expiry sweep called at the end also runs inside
            // this lock.
            synchronized (adapter.getList()) {
                int position = -1;
                int size = adapter.getList().size();
                BubbleMessage message;
                // Linear search that skips null entries and stops at the first match. For example,
                // msgIds [4, 9, 9] searched for 9 gives position 1, so only that entry is removed.
                for (int i=0; i < size; i++) {
                    message = (BubbleMessage) adapter.getList().get(i);
                    if (message != null && message.msgId == bubbleMsgId) {
                        position = i;
                        break;
                    }
                }
                if (position >= 0) { // 存在
                    removeBubbleAt(position);
                }
                //移除过时气泡
                removeInvalidBubbles();
            }
        }
    }

    /**
     * 移除所有过时气泡
     */
    private void removeInvalidBubbles() {
        if (ListUtils.isList(adapter.getList())) {
            boolean hasRemove = false;
            for (Iterator<BubbleMessage> iterator = adapter.getList().iterator(); iterator.hasNext(); ) {
                BubbleMessage bubbleMessage = iterator.next();
                if (bubbleMessage != null) {
                    // Progress is derived from when the bubble was first shown and how long it may
                    // stay; zero or below counts as expired. Removal goes through the iterator, so
                    // the list can shrink during the loop.
                    int progress = BubbleHelper.getProgress(bubbleMessage.firstShowTime, bubbleMessage.maxShowTime);
                    if (progress <= 0) {
                        hasRemove = true;
                        iterator.remove();
                    }
                }
            }

            if (hasRemove) {
                notifyBubblesChanged();
            }
        }
    }

}
