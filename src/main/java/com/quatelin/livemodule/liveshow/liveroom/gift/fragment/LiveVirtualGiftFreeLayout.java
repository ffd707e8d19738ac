package com.quatelin.livemodule.liveshow.liveroom.gift.fragment;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.quatelin.livemodule.framework.canadapter.CanOnItemListener;
import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.httprequest.item.GiftTypeItem;
import com.quatelin.livemodule.httprequest.item.PackageGiftItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftListLoader;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftManager;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftTab;
import com.quatelin.livemodule.liveshow.liveroom.gift.RoomGiftManager;
import com.quatelin.livemodule.liveshow.liveroom.gift.dialog.GiftDialogHelper;
import com.quatelin.livemodule.liveshow.liveroom.gift.dialog.PackageGiftAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费礼物页: the man's backpack gifts with their stock, in a grid. A tap on an item whose stock has
 * run out asks the dialog to reload.
 */
public class LiveVirtualGiftFreeLayout extends LiveVirtualGiftBaseLayout {

    private static final int COLUMNS = 4;
    private static final int NO_CLICK = -1;

    private final GridView gridView;
    private final PackageGiftAdapter<PackageGiftItem> adapter;
    private final List<PackageGiftItem> items = new ArrayList<>();
    private int clickPos = NO_CLICK;

    public LiveVirtualGiftFreeLayout(Context context, GiftDialogHelper giftDialogHelper, RoomGiftManager roomGiftManager,
                                     GiftListLoader giftListLoader, GiftTypeItem giftType, IMRoomInItem.IMLiveRoomType roomType) {
        super(context, giftDialogHelper, roomGiftManager, giftListLoader, giftType, roomType);
        gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        adapter = new PackageGiftAdapter<>(context, giftDialogHelper, roomGiftManager, items);
        adapter.setItemWidth(context.getResources().getDisplayMetrics().widthPixels / COLUMNS);
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                onItemClick(position);
            }
        });
        gridView.setAdapter(adapter);
        refreshGiftList();
    }

    private void onItemClick(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        clickPos = position;
        PackageGiftItem item = items.get(position);
        if (item.num <= 0) {
            // The stock shown is stale: the dialog reloads the backpack.
            if (listListener != null) {
                listListener.onRefreshRequested();
            }
            return;
        }
        giftDialogHelper.setTabGiftId(GiftTab.GiftTabFlag.BACKPACK, item.giftId);
        adapter.notifyDataSetChanged();
        GiftItem giftItem = GiftManager.getInstance().getGiftById(item.giftId);
        if (listListener != null) {
            listListener.onGiftSelected(true, giftType, item.giftId, giftItem != null ? giftItem.levelLimit : 0);
        }
    }

    /**
     * 最近点击的位置, -1 before any tap
     */
    public int getClickPos() {
        return clickPos;
    }

    /**
     * 刷新一项(库存变化后); the grid redraws its items
     */
    public void refreshItem(int position) {
        if (position >= 0 && position < items.size()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshGiftList() {
        items.clear();
        items.addAll(giftListLoader.getPackageGifts());
        clickPos = NO_CLICK;
        adapter.setList(items);
    }
}
