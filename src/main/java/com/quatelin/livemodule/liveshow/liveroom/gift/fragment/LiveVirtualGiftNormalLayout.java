package com.quatelin.livemodule.liveshow.liveroom.gift.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.httprequest.item.GiftTypeItem;
import com.quatelin.livemodule.httprequest.item.SendableGiftItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftListLoader;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftTab;
import com.quatelin.livemodule.liveshow.liveroom.gift.RoomGiftManager;
import com.quatelin.livemodule.liveshow.liveroom.gift.adapter.LiveVirtualGiftNormalAdapter;
import com.quatelin.livemodule.liveshow.liveroom.gift.adapter.LiveVirtualGiftRecommandAdapter;
import com.quatelin.livemodule.liveshow.liveroom.gift.dialog.GiftDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通礼物页: the recommended (promo) gifts of the type in a row on top, then all its gifts in a
 * grid.
 */
public class LiveVirtualGiftNormalLayout extends LiveVirtualGiftBaseLayout {

    private static final int SPAN_COUNT = 4;
    private static final int RECOMMAND_ITEM_DP = 72;

    private final RecyclerView recommandList;
    private final LiveVirtualGiftRecommandAdapter recommandAdapter;
    private final LiveVirtualGiftNormalAdapter normalAdapter;

    public LiveVirtualGiftNormalLayout(Context context, GiftDialogHelper giftDialogHelper, RoomGiftManager roomGiftManager,
                                       GiftListLoader giftListLoader, GiftTypeItem giftType, IMRoomInItem.IMLiveRoomType roomType) {
        super(context, giftDialogHelper, roomGiftManager, giftListLoader, giftType, roomType);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        recommandList = new RecyclerView(context);
        recommandList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recommandAdapter = new LiveVirtualGiftRecommandAdapter(context, roomGiftManager, dp(RECOMMAND_ITEM_DP), roomType);
        recommandAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onGiftClick(recommandAdapter.getItemBean(position));
            }
        });
        recommandList.setAdapter(recommandAdapter);
        content.addView(recommandList, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RecyclerView normalList = new RecyclerView(context);
        normalList.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        normalAdapter = new LiveVirtualGiftNormalAdapter(context, giftDialogHelper, roomGiftManager, roomType);
        normalAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onGiftClick(normalAdapter.getItemBean(position));
            }
        });
        normalList.setAdapter(normalAdapter);
        content.addView(normalList, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        refreshGiftList();
    }

    private void onGiftClick(GiftItem giftItem) {
        if (giftItem == null) {
            return;
        }
        giftDialogHelper.setTabGiftId(GiftTab.GiftTabFlag.STORE, giftItem.id);
        if (listListener != null) {
            listListener.onGiftSelected(false, giftType, giftItem.id, giftItem.levelLimit);
        }
    }

    @Override
    public void refreshGiftList() {
        List<GiftItem> gifts = giftListLoader.getGiftsOfType(giftType);
        List<GiftItem> promoGifts = new ArrayList<>();
        for (GiftItem gift : gifts) {
            SendableGiftItem sendable = roomGiftManager.getSendableGiftItem(gift.id);
            if (sendable != null && sendable.isPromo) {
                promoGifts.add(gift);
            }
        }
        recommandAdapter.setData(promoGifts);
        recommandList.setVisibility(promoGifts.isEmpty() ? View.GONE : View.VISIBLE);
        normalAdapter.setData(gifts);
    }
}
