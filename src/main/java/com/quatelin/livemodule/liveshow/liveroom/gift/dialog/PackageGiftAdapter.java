/*
 * Binds backpack (package) gifts into square grid cells for the gift dialog. setView takes each
 * PackageGiftItem, looks up its full GiftItem through GiftManager, then sets the cell size,
 * selection background, a loading spinner for advanced gifts, the icon, name and a count badge.
 * The badge is replaced by a block icon when RoomGiftManager or GiftDialogHelper rejects the gift.
 * setItemWidth must be called before cells are bound, because cell and icon sizes come from it.
 * The current selection is read from GiftDialogHelper, so the adapter holds no selection state of
 * its own.
 */
package com.quatelin.livemodule.liveshow.liveroom.gift.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.canadapter.CanAdapter;
import com.quatelin.livemodule.framework.canadapter.CanHolderHelper;
import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.httprequest.item.PackageGiftItem;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftCoinFormatter;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftManager;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftTab;
import com.quatelin.livemodule.liveshow.liveroom.gift.RoomGiftManager;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.PicassoLoadUtil;
import com.quatelin.livemodule.utils.SystemUtils;

import java.util.List;

public class PackageGiftAdapter<T> extends CanAdapter {

    private Context appContext;
    private RoomGiftManager roomGiftManager;

    private GiftDialogHelper giftDialogHelper;

    /**
     * Both background drawables are built once in the constructor and reused by every cell; the
     * transparent one marks unselected cells.
     */
    private Drawable transparentBackground = null;
    private Drawable selectedBackground = null;
    /**
     * Cell side length in pixels. It stays 0 until setItemWidth is called, and cells bound before
     * that get a zero width and height.
     */
    private int itemWidth = 0;
    private int iconSize = 0;

    public PackageGiftAdapter(Context context, GiftDialogHelper giftDialogHelper, RoomGiftManager roomGiftManager,  List<PackageGiftItem> mList) {
        super(context, R.layout.item_girdview_gift, mList);
        this.appContext = context.getApplicationContext();
        this.roomGiftManager = roomGiftManager;
        this.giftDialogHelper = giftDialogHelper;

        transparentBackground = new ColorDrawable(appContext.getResources().getColor(android.R.color.transparent));
        selectedBackground = appContext.getResources().getDrawable(R.drawable.selector_live_buttom_gift_item);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        // Integer division runs first, so the icon is roughly 4/9 of the cell: itemWidth 200 gives
        // 200 / 9 = 22, then 22 * 4 = 88.
        iconSize = itemWidth / 9 * 4;
    }

    @Override
    protected void setItemListener(CanHolderHelper helper) {
        // Each of these cell views is registered with the helper for child clicks, so a tap on the
        // icon, badge, name, price or the cell itself all go through the CanAdapter click path.
        helper.setItemChildClickListener(R.id.iv_giftIcon);
        helper.setItemChildClickListener(R.id.tv_rightGiftFlag);
        helper.setItemChildClickListener(R.id.tv_giftName);
        helper.setItemChildClickListener(R.id.tv_giftCoins);
        helper.setItemChildClickListener(R.id.ll_giftItem);
    }

    @Override
    protected void setView(CanHolderHelper helper, int position, Object entity) {
        // Entries are package items that hold only an id and a count; name, price, images and type
        // come from the GiftItem that GiftManager returns for that id.
        PackageGiftItem packageGiftItem = (PackageGiftItem)entity;
        GiftItem giftItem = GiftManager.getInstance().getGiftById(packageGiftItem.giftId);
        View itemView = helper.getView(R.id.ll_giftItem);

        {
            // Width and height are both set to itemWidth, which makes every cell square.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = params.height = itemWidth;
            itemView.setLayoutParams(params);
        }

        // 选中礼品背景
        String selectedId = giftDialogHelper.getTabGiftId(GiftTab.GiftTabFlag.BACKPACK);
        // The selection is stored per tab in GiftDialogHelper. A null or empty id for the backpack
        // tab means no cell is highlighted.
        boolean selected = !TextUtils.isEmpty(selectedId) && selectedId.equals(giftItem.id);
        itemView.setBackgroundDrawable(selected ? selectedBackground : transparentBackground);
        //高级礼物加载中显示
        ProgressBar pbLoadAdvanceAnim = (ProgressBar) helper.getView(R.id.pb_loadAdvanceAnimFile);

        // The spinner shows only for the selected advanced gift. It stays visible until the
        // animation file is found at its local cache path.
        if(selected && giftItem.giftType == GiftItem.GiftType.Advanced){
            //判断动画文件是否已存在
            boolean hasFiles = false;
            // With no srcWebpUrl there is nothing to look for, so hasFiles stays false and the
            // spinner is shown.
            if(!TextUtils.isEmpty(giftItem.srcWebpUrl)){
                String giftAnimPath = FileCacheManager.getInstance().getGiftLocalPath(giftItem.id, giftItem.srcWebpUrl);
                if(SystemUtils.fileExists(giftAnimPath)){
                    hasFiles = true;
                }
            }
            pbLoadAdvanceAnim.setVisibility(hasFiles? View.GONE : View.VISIBLE);
        }else{
            pbLoadAdvanceAnim.setVisibility(View.GONE);
        }

        // 礼品图标
        ImageView iconView = helper.getImageView(R.id.iv_giftIcon);

        {
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            params.width = params.height = iconSize;
            iconView.setLayoutParams(params);
        }

        if(!TextUtils.isEmpty(giftItem.middleImgUrl)) {
            PicassoLoadUtil.loadUrl(iconView, giftItem.middleImgUrl, R.drawable.ic_default_gift);
        }

        // 礼品名称
        TextView nameTv = helper.getTextView(R.id.tv_giftName);
        nameTv.setText(giftItem.name);
        nameTv.setVisibility(View.VISIBLE);

        // 礼品价格
        TextView creditTv = helper.getTextView(R.id.tv_giftCoins);
        creditTv.setText(GiftCoinFormatter.format(appContext, ApplicationSettingUtil.formatCoinValue(giftItem.credit)));

        // 礼品数量
        TextView giftNumsTextView = helper.getTextView(R.id.tv_rightGiftFlag);

        // A count of 0 hides the badge with INVISIBLE rather than GONE, so the badge still keeps
        // its space in the layout.
        giftNumsTextView.setVisibility(packageGiftItem.num == 0 ? View.INVISIBLE : View.VISIBLE);
        int giftNums = packageGiftItem.num;
        String tempGiftNums = String.valueOf(giftNums);
        // Counts above 99 are replaced by the live_gift_maxnum string resource so the badge stays
        // small.
        if(giftNums > 99){
            tempGiftNums = appContext.getResources().getString(R.string.live_gift_maxnum);
        }
        giftNumsTextView.setText(tempGiftNums);

        // A MeasureSpec of 0 is UNSPECIFIED, so this measures the text at its natural size; that
        // measured height is then used to size the round badge background.
        giftNumsTextView.measure(0,0);

        GradientDrawable dw = new GradientDrawable();
        dw.setCornerRadius(90);
        dw.setColor(Color.parseColor("#f7cd3a"));
        // Width and height are both set to the measured text height, so the badge background is as
        // tall as the text and as wide as it is tall.
        dw.setSize(giftNumsTextView.getMeasuredHeight(), giftNumsTextView.getMeasuredHeight());
        giftNumsTextView.setBackgroundDrawable(dw);

        // These override checks run after the count badge is set up, so they replace it: the badge
        // becomes visible even at count 0, gets the block icon and loses its text.
        if(!roomGiftManager.isGiftSendable(giftItem.id)) {
            // 礼品不可发送时显示禁止图标
            giftNumsTextView.setVisibility(View.VISIBLE);
            giftNumsTextView.setBackgroundDrawable(appContext.getResources().getDrawable(R.drawable.ic_liveroom_gift_block));
            giftNumsTextView.setText("");
        }

        //隐藏credit
        creditTv.setVisibility(View.INVISIBLE);
        // The level check from GiftDialogHelper runs last. A gift that fails both checks ends up
        // the same way, showing the block icon.
        if(!giftDialogHelper.isGiftAllowed(giftItem)) {
            // 判断等级是否能显示
            giftNumsTextView.setVisibility(View.VISIBLE);
            giftNumsTextView.setBackgroundDrawable(appContext.getResources().getDrawable(R.drawable.ic_liveroom_gift_block));
            giftNumsTextView.setText("");
        }
    }
}
