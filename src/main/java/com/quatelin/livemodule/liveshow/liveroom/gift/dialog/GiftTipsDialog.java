package com.quatelin.livemodule.liveshow.liveroom.gift.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.utils.LiveRoomUtil;

/**
 * 礼物说明弹窗: how gifts, levels and the backpack work; a tap anywhere closes it.
 */
public class GiftTipsDialog extends Dialog implements View.OnClickListener {

    private static final int PADDING_DP = 20;

    private IMRoomInItem.IMLiveRoomType roomType;

    public GiftTipsDialog(Context context) {
        super(context, R.style.CustomTheme_SimpleDialog);
    }

    /**
     * 直播间类型, for the public rooms' colours; set before show
     */
    public void setRoomType(IMRoomInItem.IMLiveRoomType roomType) {
        this.roomType = roomType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        TextView tipsView = new TextView(context);
        int padding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density);
        tipsView.setPadding(padding, padding, padding, padding);
        tipsView.setText(R.string.liveroom_gift_tips);
        if (LiveRoomUtil.isPublicLiveRoom(roomType)) {
            tipsView.setBackgroundColor(ContextCompat.getColor(context, R.color.virtual_gift_dialog_bg_color_public));
            tipsView.setTextColor(ContextCompat.getColor(context, R.color.virtual_gift_dialog_tab_un_select_color_public));
        }
        tipsView.setOnClickListener(this);
        setContentView(tipsView);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
