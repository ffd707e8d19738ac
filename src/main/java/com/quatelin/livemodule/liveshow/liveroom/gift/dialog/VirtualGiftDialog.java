/*
 * Bottom-sheet gift dialog: a ViewPager holds one page per gift category, with a SlidingTabLayout
 * showing the tabs above it. The constructor stores the user's levels in a GiftDialogHelper, then
 * starts GiftListLoader. The load callback builds GiftPagerAdapter, picks a free or normal layout
 * for each category, and restores or chooses the current tab. Each layout reports taps through
 * layoutListener to onGiftClick. onGiftClick runs checkGiftSendable, then sendGift, which hands
 * the gift to GiftSender and lowers backpack stock locally. lastGiftId and lastSendTime are shared
 * between clicks and decide whether a send joins a combo. show() reloads the list when an earlier
 * load left the level-readiness flags false.
 */
package com.quatelin.livemodule.liveshow.liveroom.gift.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.httprequest.item.GiftTypeItem;
import com.quatelin.livemodule.httprequest.item.PackageGiftItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftManager;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftListLoader;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftSender;
import com.quatelin.livemodule.liveshow.liveroom.gift.RoomGiftManager;
import com.quatelin.livemodule.liveshow.liveroom.gift.fragment.LiveVirtualGiftBaseLayout;
import com.quatelin.livemodule.liveshow.liveroom.gift.fragment.LiveVirtualGiftFreeLayout;
import com.quatelin.livemodule.liveshow.liveroom.gift.fragment.LiveVirtualGiftNormalLayout;
import com.quatelin.livemodule.liveshow.liveroom.credit.UserCreditManager;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.utils.LiveRoomUtil;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *虚拟礼品对话框
 */
public class VirtualGiftDialog extends BaseCommonDialog implements View.OnClickListener {
    /**
     * Marker meaning no tab position has been saved for restoring after a reload.
     */
    private static final int NO_PAGE = -1;
	private GiftPagerAdapter pagerAdapter;

    public interface GiftErrorListener {
        /**
         * 礼品校验错误
         * @param error
         */
        void onError(String error);

        /**
         * Credit余额不足
         */
        void onCreditInsufficient();
    }

    /**
     * Gift相关信息
     */
    private GiftDialogHelper giftDialogHelper;

    private View titleLayout;
    private ImageView backButton;
    private ImageView questionButton;

    private ViewPager pager;
    private SlidingTabLayout tab;

    private IMRoomInItem roomInItem;
    private GiftErrorListener errorListener;
    /**
     * Set after every send where the gift is found. It starts at 0, so the first send is always
     * more than 3 seconds after it.
     */
    private long lastSendTime = 0;              //最后一次礼品发送时间

    //最近操作的礼品ID
    private String lastGiftId;

    private RoomGiftManager giftManager;

    //礼品列表数据加载
    private GiftListLoader giftListLoader;

    /**
     * Set when a page asks for a refresh and cleared at the end of every load callback. While
     * true, the next load goes back to savedTabPosition instead of the tab the loader picks.
     */
    private boolean needReload;
    private int savedTabPosition = NO_PAGE; // 保存当前tab位置

    public VirtualGiftDialog(Context context, RoomGiftManager giftManager, IMRoomInItem roomInItem) {
        super(context, R.layout.dialog_live_virtual_gift, R.style.CustomTheme_LiveGiftDialog);
        this.giftManager = giftManager;
        giftDialogHelper = new GiftDialogHelper();
        this.roomInItem = roomInItem;
        // The helper keeps these levels so page layouts and adapters can gray out gifts through
        // isGiftAllowed.
        giftDialogHelper.setManLevel(this.roomInItem.manLevel);
        giftDialogHelper.setLoveLevel(this.roomInItem.loveLevel);

        // One loader is shared with every page layout created in buildLayouts.
        this.giftListLoader = new GiftListLoader(giftManager);
        initGiftData();
    }

    /**
     * Only public room types change the styling: title background, button icons, tab colors and
     * pager background. Other room types keep the layout defaults, and a null type changes
     * nothing.
     */
    private void applyRoomTypeStyle(IMRoomInItem.IMLiveRoomType roomType) {
        if(roomType == null) {
            return;
        }
        if(LiveRoomUtil.isPublicLiveRoom(roomType)){
            titleLayout.setBackgroundResource(R.drawable.bg_virtual_gift_store_pink_gradient_public);
            backButton.setImageResource(R.drawable.ic_virtual_gift_collect_yellow_public);
            questionButton.setImageResource(R.drawable.ic_virtual_gift_question_pink_public);
            tab.setIndicatorColor(ContextCompat.getColor(mContext, R.color.virtual_gift_dialog_tab_un_select_color_public));
            tab.setTextUnselectColor(ContextCompat.getColor(mContext, R.color.virtual_gift_dialog_tab_un_select_color_public));
            tab.setTextSelectColor(ContextCompat.getColor(mContext, R.color.virtual_gift_dialog_tab_select_color_public));
            pager.setBackgroundColor(ContextCompat.getColor(mContext, R.color.virtual_gift_dialog_bg_color_public));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams params){
        params.gravity = android.view.Gravity.BOTTOM;
        // Full screen width with bottom gravity docks the dialog along the bottom edge.
        params.width = DisplayUtil.getScreenWidth(mContext);
        setDialogParams(params);
    }

    @Override
    public void initView(View view) {
        this.titleLayout = view.findViewById(R.id.dialog_live_virtual_gift_ll_title);
        this.questionButton = view.findViewById(R.id.dialog_live_virtual_gift_iv_question);
        this.backButton = view.findViewById(R.id.dialog_live_virtual_gift_iv_back);
        questionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        this.pager = view.findViewById(R.id.dialog_live_virtual_gift_viewPager);
        this.tab = view.findViewById(R.id.dialog_live_virtual_gift_tab);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_live_virtual_gift_iv_back) {
            dismiss();
        }
        else if (id == R.id.dialog_live_virtual_gift_iv_question) {
            GiftTipsDialog dialog = new GiftTipsDialog(mContext);
            if(roomInItem != null) {
                dialog.setRoomType(roomInItem.roomType);
            }
            dialog.show();
        }
    }

    @Override
    public void show() {
        // When UIUtils.isActExist reports the context's activity is gone, the dialog is not shown
        // and no reload starts.
        if (!UIUtils.isActExist(mContext)) {
            return;
        }
        super.show();
        // Retries loading when the previous load did not mark both levels ready.
        reloadIfNeeded();
    }

    /**
     * Passed to every page layout. Refresh requests and gift taps from any page arrive here.
     */
    LiveVirtualGiftBaseLayout.VirtualGiftListListener layoutListener = new LiveVirtualGiftBaseLayout.VirtualGiftListListener() {
        @Override
        public void onRefreshRequested() {
            // reloadIfNeeded loads again only when a readiness flag is false. If both are true,
            // needReload and the saved position stay set until some later load uses them.
            needReload = true;
            // 保存当前tab位置
            savedTabPosition = pager.getCurrentItem();
            reloadIfNeeded();
        }

        @Override
        public void onGiftSelected(boolean isPackageGift, GiftTypeItem type, String giftId,
                                   int level) {
            // Only the package flag and gift id are used; the category and level arguments are
            // ignored.
            onGiftClick(isPackageGift, giftId);
        }
    };

    /**
     * Builds all page layouts up front and keeps them in a list. instantiateItem only adds an
     * existing layout to the pager and destroyItem only removes it, so a page keeps its state when
     * it is swiped away and back.
     */
    private class GiftPagerAdapter extends PagerAdapter {
        private List<LiveVirtualGiftBaseLayout> layouts = new ArrayList<>();
        private List<GiftTypeItem> giftTypes = new ArrayList<>();
        private IMRoomInItem.IMLiveRoomType roomType;

        public GiftPagerAdapter(List<GiftTypeItem> titleList, IMRoomInItem.IMLiveRoomType roomType) {
            this.roomType = roomType;
            buildLayouts(titleList);
        }

        private void buildLayouts(List<GiftTypeItem> titleList) {
            // When ListUtils.isList rejects the list, both lists stay empty and getCount returns
            // 0.
            if(ListUtils.isList(titleList)) {
                giftTypes.clear();
                giftTypes.addAll(titleList);
                layouts.clear();

                for (GiftTypeItem type : titleList) {
                    // Each category is checked with GiftTypeItem.isFreeGiftType. Free categories
                    // get the free layout that shows backpack items; all others get the normal
                    // layout.
                    LiveVirtualGiftBaseLayout layout = GiftTypeItem.isFreeGiftType(type)
                            ? new LiveVirtualGiftFreeLayout(mContext, giftDialogHelper, giftManager, giftListLoader, type, roomType)
                            : new LiveVirtualGiftNormalLayout(mContext, giftDialogHelper, giftManager, giftListLoader, type, roomType);
                    layout.setOnVirtualGiftListListener(layoutListener);
                    layouts.add(layout);
                }
            }
        }

        /**
         * Returns the first free layout in page order, or null when no category is a free one.
         */
        public LiveVirtualGiftFreeLayout getFreeLayout() {
            LiveVirtualGiftFreeLayout freeLayout = null;
            for(LiveVirtualGiftBaseLayout layout : layouts) {
                if(layout instanceof LiveVirtualGiftFreeLayout) {
                    freeLayout = (LiveVirtualGiftFreeLayout)layout;
                    break;
                }
            }
            return freeLayout;
        }

        public void refreshAll() {
            for(LiveVirtualGiftBaseLayout layout : layouts) {
                layout.refreshGiftList();
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return giftTypes.size();
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            // Used by the tab bar as the label for each page.
            return giftTypes.get(position).typeName;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LiveVirtualGiftBaseLayout layout = layouts.get(position);
            container.addView(layout);
            return layout;
        }
    }

    /**
     * 刷新所有Layouts
     */
    public void refreshLayouts() {
        if(pagerAdapter != null) {
            pagerAdapter.refreshAll();
        }
    }


    /**
     * Called only when the loader reports backpack items; it puts the star icon on the tab bar.
     */
    private void showStarTip() {
        tab.showTipIcon(R.drawable.ic_star_red, 0, 2,10);
    }

    /**
     * 更新房间信息并刷新礼品列表
     */
    public void updateRoomInfo(IMRoomInItem roomInfo) {
        // Only the levels and page contents are refreshed; the room-type styling set at
        // construction is not applied again.
        this.roomInItem = roomInfo;
        giftDialogHelper.setManLevel(this.roomInItem.manLevel);
        giftDialogHelper.setLoveLevel(this.roomInItem.loveLevel);
        refreshLayouts();
    }

    /*--------------------------------------------礼品点击处理逻辑------------------------------------------*/
    public void onGiftClick(boolean isPackage, String giftId) {
        // 核心逻辑，检查权限
        if(!checkGiftSendable(isPackage, giftId)){
            return;
        }

        // 检查当前发送的礼品和最后发送的礼品是否一样
        if (TextUtils.isEmpty(lastGiftId)) {
            // A null or empty last id becomes "" so equals can be called. The first tap then
            // counts as a changed gift unless giftId is empty too.
            lastGiftId = "";
        }
        boolean giftChanged = !lastGiftId.equals(giftId);
        // Stored before sending, so the next tap compares against this one. For example, tapping
        // gift A twice gives giftChanged false on the second tap.
        lastGiftId = giftId;
        sendGift(isPackage, giftId, giftChanged);
    }

    /**
     * 检查礼品是否可发送，通过（即可发送）则返回true，否则返回false
     * @param isPackageGift
     * @param giftId
     * @return
     */
    private boolean checkGiftSendable(boolean isPackageGift, String giftId){
        // An id unknown to GiftManager skips every check and returns true; sendGift then finds no
        // gift and sends nothing.
        GiftItem giftItem = GiftManager.getInstance().getGiftById(giftId);
        String error = "";
        // Checks run in order and only the first failure is reported: sendability, then user
        // level, then intimacy level. Example: levelLimit 5 with manLevel 3 reports the user-level
        // message with "5".
        if(giftItem != null) {
            // 检查该礼品是否可发送
            if(!giftManager.isGiftSendable(giftId)) {
                error = mContext.getResources().getString(R.string.liveroom_gift_pack_notsendable);
            } else {
                // 等级限制
                if(giftItem.levelLimit > roomInItem.manLevel) {
                    error = mContext.getResources().getString(R.string.liveroom_gift_user_levellimit, String.valueOf(giftItem.levelLimit));
                } else if(giftItem.lovelevelLimit > roomInItem.loveLevel) {
                    error = mContext.getResources().getString(R.string.liveroom_gift_intimacy_levellimit, String.valueOf(giftItem.lovelevelLimit));
                }
            }
            if(!TextUtils.isEmpty(error)) {
                if(errorListener != null) {
                    errorListener.onError(error);
                }
                // The click is rejected even when no error listener is set; in that case the error
                // is just not reported.
                return false;
            }
            // 检查礼物库存
            if(isPackageGift) {
                PackageGiftItem packageGiftItem = giftManager.getPackageGiftItem(giftId);
                // A missing package entry passes; only a count of 0 or less is rejected, with a
                // toast instead of the listener.
                if(packageGiftItem != null && packageGiftItem.num <= 0) {
                    ToastUtil.showToast(mContext, R.string.live_room_error_pkg_gift_not_enough);
                    return false;
                }
            } else {
                // 检查礼物价格
                double amount = giftItem.credit;
                // Compares the balance held by UserCreditManager with the gift price, e.g. a
                // credit of 4.5 against a price of 5 calls onCreditInsufficient.
                if(UserCreditManager.getInstance().getCredit() < amount) {
                    // Credit余额不足
                    if(errorListener != null) {
                        errorListener.onCreditInsufficient();
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 发送礼品
     * @param isPackage
     * @param giftId
     * @param giftChanged
     */
    private synchronized void sendGift(boolean isPackage, String giftId, boolean giftChanged) {
        GiftItem giftItem = GiftManager.getInstance().getGiftById(giftId);
        if(giftItem != null) {
            // Combo (append) mode needs a normal gift that allows multi-click, the same gift as
            // the last tap, and no more than 3000 ms since the last send. If the previous send was
            // at time t, a tap at t+2500 appends and a tap at t+3500 starts a new send.
            final boolean appendMode = giftItem.giftType == GiftItem.GiftType.Normal
                    && giftItem.canMultiClick
                    && !giftChanged
                    && (System.currentTimeMillis() - lastSendTime <= 3 * 1000);
            if(isPackage) {
                PackageGiftItem packageGiftItem = giftManager.getPackageGiftItem(giftId);
                if(packageGiftItem != null) {
                    // 发送礼品
                    GiftSender.getInstance().sendPackageGift(giftItem, appendMode, 1, packageGiftItem.num,null);

                    // 立即在本地更新库存
                    int newNum = packageGiftItem.num - 1;
                    // Stock drops by one right away without waiting for a server reply, and it is
                    // clamped so it never goes below 0.
                    if(newNum > 0) {
                        // 还有库存
                        packageGiftItem.num = newNum;
                    } else {
                        // 库存刚刚用完
                        packageGiftItem.num = 0;
                    }
                    // 更新Free Gifts页面显示
                    LiveVirtualGiftFreeLayout freeLayout = pagerAdapter.getFreeLayout();
                    if(freeLayout != null) {
                        // Redraws only the cell the free layout last recorded as clicked, so its
                        // count badge shows the new stock.
                        freeLayout.refreshItem(freeLayout.getClickPos());
                    }
                }
            } else {
                //发送礼品
                GiftSender.getInstance().sendNormalGift(giftItem, appendMode, 1, null);
            }
            // Updated for both package and normal gifts whenever the gift is known, including when
            // the package entry is missing. This starts the next 3-second combo window.
            lastSendTime = System.currentTimeMillis();
        }
    }

    public void onReleased() {

    }

    /**
     * 设置礼品校验错误监听器
     * @param errorListener
     */
    public void setErrorListener(GiftErrorListener errorListener) {
        this.errorListener = errorListener;
    }



    /**
     * 礼品数据异步加载
     */
    private void initGiftData() {
        // The style is applied only when room info exists; the list load starts either way.
        if(roomInItem != null) {
            applyRoomTypeStyle(roomInItem.roomType);
        }

        // 异步拉取礼品列表，并加载到Pager的Layouts
        loadGiftList();
    }

    /**
     * 从礼品数据加载器拉取礼品列表，并加载到Pager的Layouts
     */
    private void loadGiftList() {
        // The callback may run later. It replaces the whole pager adapter each time, so the pages
        // are rebuilt on every load.
        giftListLoader.load(new GiftListLoader.GiftListCallback() {
            @Override
            public void onGiftListLoaded(boolean success, List<GiftTypeItem> giftTypeList, boolean hasPackageItems, final int tabCurPosition) {
                // A failed load leaves man level not ready, so show() will try again. Love level
                // counts as ready only if package items are already present.
                if (success) {
                    giftDialogHelper.setManLevelReady(true);
                    giftDialogHelper.setLoveLevelReady(true);
                } else {
                    giftDialogHelper.setManLevelReady(false);
                    giftDialogHelper.setLoveLevelReady(ListUtils.isList(giftManager.getPackageItems()));
                }
                // When the list is empty or missing, the existing adapter stays in place, but the
                // reload flags are still reset below.
                if (ListUtils.isList(giftTypeList)) {
                    // 当前房间类型
                    IMRoomInItem.IMLiveRoomType roomType = IMRoomInItem.IMLiveRoomType.NormalPrivateRoom;
                    if(roomInItem != null) {
                        roomType = roomInItem.roomType;
                    }

                    // 创建Adapter并更新
                    pagerAdapter = new GiftPagerAdapter(giftTypeList, roomType);
                    pager.setAdapter(pagerAdapter);
                    tab.setViewPager(pager);

                    if (hasPackageItems) {
                        showStarTip();
                    }

                    // A restore uses the position saved from the page that asked for the refresh,
                    // even if the new list has a different number of pages.
                    if (needReload && savedTabPosition != NO_PAGE) {
                        // 如果是重新加载，恢复之前保存的tab位置
                        pager.setCurrentItem(savedTabPosition);
                    } else if (giftTypeList.size() > 1 && tabCurPosition == 0) {
                        // 先切到第二个tab再切回第一个tab
                        pager.setCurrentItem(1);
                        // After setAdapter the pager is already on page 0, and setting the same
                        // page does not fire page selection. Passing through page 1 makes the
                        // selection of page 0 fire.
                        pager.setCurrentItem(0);
                    } else {
                        // 直接显示指定tab
                        pager.setCurrentItem(tabCurPosition);
                    }
                }
                // 重置needReload
                needReload = false;
                // Reset after every load, successful or not, so a saved position is used at most
                // once.
                savedTabPosition = NO_PAGE; // 重置保存的位置
            }
        });
    }

    /**
     * 根据需要重新加载
     */
    private void reloadIfNeeded() {
        // A reload is needed when either flag is false; both flags are set only in the load
        // callback.
        if(!giftDialogHelper.isManLevelReady() || !giftDialogHelper.isLoveLevelReady()) {
            loadGiftList();
        }
    }
}
