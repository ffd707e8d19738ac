/*
 * Shows the live room's audience as a reversed horizontal strip and keeps duplicate users out of
 * it. A userId-keyed map mirrors the adapter: addAudience checks and fills it before inserting at
 * position 0, removeAudience needs a map hit before it searches the adapter for the row, and
 * setData rebuilds it from the new list. The map and adapter are created in init, which runs from
 * onFinishInflate, so the public methods rely on the view having been inflated from a layout. Row
 * clicks are resolved to their item and passed to the registered OnAudienceClickListener.
 */
package com.quatelin.livemodule.liveshow.liveroom.audience;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;
import com.quatelin.livemodule.im.IMRoomManager;
import com.quatelin.livemodule.im.listener.IMUserBaseInfoItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRoomAudienceRecyclerView extends RecyclerView {

    private LiveRoomAudienceAdapter adapter;
    private int itemSpacing;

    /**
     * Used only for presence checks by userId; the display order lives in the adapter.
     */
    private Map<String, AudienceInfoItem> audienceMap;

    private LiveRoomAudienceRecyclerView.OnAudienceClickListener audienceClickListener;

    public LiveRoomAudienceRecyclerView(@NonNull final Context context) {
        super(context);
    }

    public LiveRoomAudienceRecyclerView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomAudienceRecyclerView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(final Context context) {
        itemSpacing = DisplayUtil.dip2px(context, 6);

        audienceMap = new HashMap<>();

        // reverseLayout is true, so adapter position 0 is laid out at the end edge and later
        // positions extend toward the start. Members inserted at 0 therefore appear at that end.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));

        setItemAnimator(new ScaleInAnimator());

        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except the last adapter position gets itemSpacing (6 dp) on its left.
                // With five items, positions 0 to 3 get the gap and position 4 gets none.
                if (parent.getChildAdapterPosition(view) != ((LinearLayoutManager) parent.getLayoutManager()).getItemCount() - 1) {
                    outRect.left = itemSpacing;
                }
            }
        });

        adapter = new LiveRoomAudienceAdapter(context);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                AudienceInfoItem itemBean = adapter.getItemBean(position);
                if (itemBean != null && audienceClickListener != null) {
                    audienceClickListener.onAudienceClick(position, itemBean);
                }
            }
        });
        setAdapter(adapter);

        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Runs only for whole-list change notifications, not for the range insert and
                // remove callbacks. An empty list gives -1 here and is skipped.
                int scrollPosition = adapter.getItemCount() - 1;
                if (scrollPosition >= 0) {
                    scrollToPosition(scrollPosition);
                }
            }
        });
    }

    public void addAudience(AudienceInfoItem item) {
        if (null != item && !TextUtils.isEmpty(item.userId) && null == audienceMap.get(item.userId)) {
            audienceMap.put(item.userId, item);
            adapter.addData(0, item);
        }
    }

    /**
     * Adds the audience member known to IM by this userId (name, photo, ticket); an unknown user is
     * added with the id alone.
     */
    public void addAudienceById(String userId) {
        IMUserBaseInfoItem userInfo = IMRoomManager.getInstance().getUserInfo(userId);
        AudienceInfoItem item = new AudienceInfoItem();
        item.userId = userId;
        if (userInfo != null) {
            item.nickName = userInfo.nickName;
            item.photoUrl = userInfo.photoUrl;
            item.isHasTicket = userInfo.isHasTicket;
        }
        addAudience(item);
    }

    public void removeAudience(String userId) {
        if (TextUtils.isEmpty(userId) || null == audienceMap.get(userId)) {
            return;
        }
        // The map only gates this search, and the map entry is removed only when a matching row is
        // found. For example, with rows A, B and C, removing B finds index 1.
        int index = -1;
        int listSize = adapter.getItemCount();
        for (int i = 0; i < listSize; i++) {
            AudienceInfoItem itemBean = adapter.getItemBean(i);
            if (null != itemBean && !TextUtils.isEmpty(itemBean.userId) && userId.equals(itemBean.userId)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            audienceMap.remove(userId);
            adapter.removeItem(index);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init(getContext());
    }

    /**
     * The map is cleared before the new list is indexed, so old members no longer block
     * addAudience. A list that ListUtils.isList rejects leaves the map empty.
     */
    public void setData(List<AudienceInfoItem> list) {
        audienceMap.clear();
        if (ListUtils.isList(list)) {
            for (AudienceInfoItem item : list) {
                audienceMap.put(item.userId, item);
            }
        }

        adapter.setData(list);
    }

    public void setOnAudienceClickListener(OnAudienceClickListener mOnAudienceClickListener) {
        this.audienceClickListener = mOnAudienceClickListener;
    }

    public interface OnAudienceClickListener {
        void onAudienceClick(int position, AudienceInfoItem item);
    }
}
