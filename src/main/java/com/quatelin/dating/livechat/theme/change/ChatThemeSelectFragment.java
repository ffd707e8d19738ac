/*
 * Shows a two-tab theme picker for a live chat with one woman: a "new" list and a "mine" list,
 * each a view that reports loading and selection back through one shared listener. The bottom bar
 * is redrawn from the selected item's status as read from LiveChatManager2, switching between a
 * buy/preview layout, an activate/preview layout and a play/in-use layout. Buy and activate clicks
 * go to a ThemeChangePresenter, which reports status changes back through onThemeStatusChanged.
 * setWomanId and setWomanName must be called before the view is built, because initView hands both
 * values to the list views and the presenter.
 */
package com.quatelin.dating.livechat.theme.change;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livechat.LCThemeManager;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.view.indicator.CommonStringTabEntity;
import com.quatelin.request.item.ThemeItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialDialogAlert;

import java.util.ArrayList;

public class ChatThemeSelectFragment extends BaseFragment implements ThemeChangePresenter.ThemeStatusListener{


    /**
     * Tab indices follow the order used in initTabs; the getCurrentTab() == 0 checks below rely on
     * TAB_NEW being 0.
     */
    public static final int TAB_NEW = 0;
    public static final int TAB_MINE = 1;


    private String womanId;
    private String womanName;

    private View rootView;

    private CommonTabLayout tabLayout;

    private View bottomBtnLayout;

    private TextView creditsText;

    private View playSceneView;
    private TextView previewBtn;

    private ButtonRaisedQN inUsedBtn;
    private ButtonRaisedQN activeBtn;
    private ButtonRaisedQN buyBtn;

    private ChatThemeNewView newThemeView;
    private ChatThemeMineView mineThemeView;

    private LiveChatManager2 liveChatManager;
    private ThemeChangePresenter themePresenter;

    /**
     * Holds the inverse of the hidden flag from the last onHiddenChanged call, so true means the
     * last call showed the fragment; it starts as true.
     */
    private boolean wasHidden = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat_theme_select;
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts on the new tab without touching the bottom bar, then loads the new list; the root
        // view stays gone until a list reports onDataLoaded.
        selectTab(TAB_NEW, false);
        newThemeView.loadData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        liveChatManager = LiveChatManager2.getInstance();
        rootView = view.findViewById(R.id.fg_chat_theme_select_root_view);
        // Stays gone until onDataLoaded sets it visible.
        rootView.setVisibility(View.GONE);

        bottomBtnLayout = view.findViewById(R.id.ll_bottom_btn);

        tabLayout = (CommonTabLayout) view.findViewById(R.id.theme_tab);
        tabLayout.setOnTabSelectListener(tabSelectListener);
        tabLayout.setIndicatorColor(ContextCompat.getColor(mContext,
                WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        initTabs();

        creditsText = (TextView) view.findViewById(R.id.tv_credits);

        playSceneView = view.findViewById(R.id.btn_play_scene);
        previewBtn = (TextView) view.findViewById(R.id.btn_preview);

        inUsedBtn = (ButtonRaisedQN) view.findViewById(R.id.btn_in_used);
        activeBtn = (ButtonRaisedQN) view.findViewById(R.id.btn_active);
        buyBtn = (ButtonRaisedQN) view.findViewById(R.id.btn_buy);

        playSceneView.setOnClickListener(this);
        previewBtn.setOnClickListener(this);
        activeBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);

        // Each button is set up once here for the single status it stands for; after this only its
        // visibility changes, as chosen by refreshButtons.
        ThemeChangeUtils.updateThemeButton(buyBtn, LCThemeManager.ThemeStatus.NO_PAID);
        ThemeChangeUtils.updateThemeButton(activeBtn, LCThemeManager.ThemeStatus.PAID_NO_USED);
        ThemeChangeUtils.updateThemeButton(inUsedBtn, LCThemeManager.ThemeStatus.USED);

        // Until an item is selected the bar starts in its in-use layout.
        showUsedButtons();

        newThemeView = (ChatThemeNewView) view.findViewById(R.id.layout_chat_theme_select_new);
        mineThemeView = (ChatThemeMineView) view.findViewById(R.id.layout_chat_theme_select_mine);
        newThemeView.setWomenId(womanId);
        mineThemeView.setWomenId(womanId);
        newThemeView.setEmptyMsg(womanName);
        mineThemeView.setEmptyMsg(womanName);
        newThemeView.setLiveChatManager(liveChatManager);
        mineThemeView.setLiveChatManager(liveChatManager);
        newThemeView.setOnThemeItemEventListener(themeItemListener);
        mineThemeView.setOnThemeItemEventListener(themeItemListener);

        // The cast requires the host context to be a BaseFragmentActivity, or it throws
        // ClassCastException.
        themePresenter = new ThemeChangePresenter((BaseFragmentActivity) mContext, womanId, liveChatManager);
        themePresenter.setStatusListener(this);
    }


    /**
     * Builds a new list from the visible tab's items for the detail pager. On the new tab a
     * trailing item flagged isMore is dropped, so [A, B, More] becomes [A, B]; the position check
     * covers the empty list, whose last index is -1.
     */
    private ArrayList<ThemeItem> getCurrentThemeList(){
        ArrayList<ThemeItem> themeItemArrayList = new ArrayList<>();

        if(tabLayout.getCurrentTab() == 0){
            themeItemArrayList.addAll(newThemeView.getData());
            int moreTipsPos = themeItemArrayList.size() - 1;
            if(ListUtils.isValidPosition(themeItemArrayList, moreTipsPos)
                    && themeItemArrayList.get(moreTipsPos).isMore){
                themeItemArrayList.remove(moreTipsPos);
            }
        }else{
            themeItemArrayList.addAll(mineThemeView.getData());
        }

        return themeItemArrayList;
    }

    private ThemeItem getSelectedThemeItem(){
        ThemeItem themeItem = null;
        if(tabLayout.getCurrentTab() == 0){
            themeItem = newThemeView.getSelectThemeItem();
        }else{
            themeItem = mineThemeView.getSelectThemeItem();
        }

        return themeItem;
    }

    /**
     * The result is used as the pager's start index into getCurrentThemeList, which only drops a
     * trailing item, so the index of every earlier item stays the same.
     */
    private int getSelectedPos(){
        int curSelectPos;

        if(tabLayout.getCurrentTab() == 0){
            curSelectPos = newThemeView.getSelectPos();
        }else{
            curSelectPos = mineThemeView.getSelectPos();
        }

        return curSelectPos;
    }

    private LCThemeManager.ThemeStatus getThemeStatus(String themeId){
        return liveChatManager.getThemeStatus(womanId, themeId);
    }

    /**
     * A null selection hides the whole bottom bar; otherwise the live status of the selected theme
     * picks one of three button layouts, and any other status leaves the buttons as they were.
     */
    private void refreshButtons(ThemeItem selectThemeItem){
        if(selectThemeItem == null){
            bottomBtnLayout.setVisibility(View.GONE);
        }else{
            bottomBtnLayout.setVisibility(View.VISIBLE);
            LCThemeManager.ThemeStatus themeStatus = getThemeStatus(selectThemeItem.themeId);
            switch (themeStatus){
                case NO_PAID:{
                    showNoPaidButtons(selectThemeItem.price);
                    break;
                }
                case PAID_NO_USED:{
                    showPaidNoUsedButtons();
                    break;
                }
                case USED:{
                    showUsedButtons();
                    break;
                }
                default: break;
            }
        }
    }

    /**
     * Does nothing once the fragment is detached; otherwise redraws the bar from the visible tab's
     * current selection.
     */
    public void refreshStatus(){
        if(!isDetached()) {
            ThemeItem themeItem = getSelectedThemeItem();
            refreshButtons(themeItem);
        }
    }

    /**
     * Same as refreshStatus, but also reloads the mine list; onThemeStatusChanged calls it when a
     * theme turns PAID_NO_USED.
     */
    public void refreshAndReloadMine(){
        if(!isDetached()) {
            ThemeItem themeItem = getSelectedThemeItem();
            refreshButtons(themeItem);
            if(mineThemeView != null){
                mineThemeView.loadData();
            }
        }
    }

    private void initTabs(){
        ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
        customTabEntities.add(new CommonStringTabEntity(getString(R.string.livechat_theme_new_Scene)));
        customTabEntities.add(new CommonStringTabEntity(getString(R.string.livechat_theme_my_Scene)));
        tabLayout.setTabData(customTabEntities);
    }


    /**
     * Moves the tab indicator as well as switching the lists; the tab listener calls showTab
     * directly, because the tab layout has already changed tabs itself.
     */
    private void selectTab(int position, boolean isRefreshBtn){
        tabLayout.setCurrentTab(position);
        showTab(position, isRefreshBtn);
    }

    /**
     * Hides the other list and fades this one in over 400 ms; cancelling any running fade and
     * resetting alpha to 0 first restarts the fade on quick switches. With isRefreshBtn the bar is
     * redrawn from the newly shown list's own selection.
     */
    private void showTab(int position, boolean isRefreshBtn){
        if(position == TAB_NEW){
            mineThemeView.setVisibility(View.GONE);
            //已选中的，无需重新加载数据

            newThemeView.setVisibility(View.VISIBLE);
            newThemeView.animate().cancel();
            newThemeView.setAlpha(0);
            newThemeView.animate().alpha(1).setDuration(400).start();
        }else {
            newThemeView.setVisibility(View.GONE);
            mineThemeView.setVisibility(View.VISIBLE);
            mineThemeView.animate().cancel();
            mineThemeView.setAlpha(0);
            mineThemeView.animate().alpha(1).setDuration(400).start();
        }

        if(isRefreshBtn){
            ThemeItem themeItem = getSelectedThemeItem();
            refreshButtons(themeItem);
        }
    }


    OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            switch (position) {
                case TAB_NEW: {
                    showTab(TAB_NEW, true);
                    break;
                }
                case TAB_MINE: {
                    showTab(TAB_MINE, true);
                    break;
                }
            }
        }

        // Tapping the tab that is already selected does nothing.
        @Override
        public void onTabReselect(int position) {

        }
    };

    /**
     * Not-paid layout: preview and buy, with the price in the credits text. creditCount + "" turns
     * the double into text, so a price of 10 shows as 10.0.
     */
    private void showNoPaidButtons(double creditCount){
        previewBtn.setVisibility(View.VISIBLE);
        buyBtn.setVisibility(View.VISIBLE);
        playSceneView.setVisibility(View.GONE);
        inUsedBtn.setVisibility(View.GONE);
        activeBtn.setVisibility(View.GONE);
        creditsText.setText(String.format(getString(R.string.livechat_emotion_preview_price),creditCount+""));
    }

    /**
     * Paid but not applied: preview and activate. The credits text is cleared, since only the
     * not-paid layout fills it.
     */
    private void showPaidNoUsedButtons(){
        previewBtn.setVisibility(View.VISIBLE);
        activeBtn.setVisibility(View.VISIBLE);
        playSceneView.setVisibility(View.GONE);
        inUsedBtn.setVisibility(View.GONE);
        buyBtn.setVisibility(View.GONE);
        creditsText.setText("");
    }

    private void showUsedButtons(){
        playSceneView.setVisibility(View.VISIBLE);
        inUsedBtn.setVisibility(View.VISIBLE);
        previewBtn.setVisibility(View.GONE);
        buyBtn.setVisibility(View.GONE);
        activeBtn.setVisibility(View.GONE);
        creditsText.setText("");
    }

    /**
     * Every branch records an analytics event, whether or not its action ran.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.btn_play_scene:{
                // Playing needs a presenter and the woman online in the current session, and casts
                // the host to ChatActivity; otherwise an error dialog names the woman.
                if(themePresenter != null && themePresenter.isWomanOnlineInSession()){
                    ((ChatActivity)mContext).playScene();
                }else{
                    showErrorDialog(getString(R.string.livechat_theme_send_magic_failed_noconversion, womanName));
                }
                AnalyticsManager.getInstance().trackEvent("livechat_window_interaction_tracking", "11113");
                break;
            }
            case R.id.btn_preview:{
                // Opens the detail pager on the visible tab's items, starting at the selected
                // index.
                int pos = getSelectedPos();
                ThemeDetailsVPActivity.start(mContext, womanId, getCurrentThemeList(), pos);
                AnalyticsManager.getInstance().trackEvent("livechat_window_interaction_tracking", "11111");
                break;
            }
            case R.id.btn_active:{
                // With no selected item, the activate and buy clicks only record their event.
                if(null != themePresenter){
                    ThemeItem selectThemeItem = getSelectedThemeItem();
                    if(selectThemeItem != null){
                        themePresenter.selectTheme(selectThemeItem.themeId);
                    }
                }
                AnalyticsManager.getInstance().trackEvent("livechat_window_interaction_tracking", "11114");
                break;
            }
            case R.id.btn_buy:{
                if(null != themePresenter){
                    ThemeItem selectThemeItem = getSelectedThemeItem();
                    if(selectThemeItem != null){
                        themePresenter.purchaseTheme(selectThemeItem.themeId);
                    }
                }
                AnalyticsManager.getInstance().trackEvent("livechat_window_interaction_tracking", "11112");
                break;
            }
            default:break;
        }
    }

    /**
     * Releases the presenter built in initView and removes the mine list from the manager's theme
     * listeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(newThemeView != null){
            newThemeView.registerListener();
        }
        if(mineThemeView != null){
            liveChatManager.unregisterThemeListener(mineThemeView);
        }
        if(themePresenter != null){
            themePresenter.release();
        }
    }

    /**
     * Shows msg in an alert with a single OK button that has no click handler.
     */
    private void showErrorDialog(String msg){
        MaterialDialogAlert dlg = new MaterialDialogAlert(mContext);
        dlg.setMessage(msg);
        dlg.addButton(dlg.createButton(getString(R.string.common_btn_ok),null));
        dlg.show();
    }

    public void setWomanId(String womanId) {
        this.womanId = womanId;
    }

    public void setWomanName(String womanName) {
        this.womanName = womanName;
    }

    /**
     * Both lists are first told whether their parent is visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(newThemeView != null){
            newThemeView.setParentVisible(!hidden);
        }

        if(mineThemeView != null){
            mineThemeView.setParentVisible(!hidden);
        }

        // Reloads only when this call shows the fragment and the previous call hid it. For
        // example, a hide sets wasHidden to false, then the next show passes the check and sets it
        // back to true. If both lists need a refresh, the mine list wins, so at most one list
        // reloads per show.
        if(mineThemeView != null
            && !hidden
            && !wasHidden){
            if(mineThemeView.needNotify){
                mineThemeView.loadData();
            }else if(newThemeView.needNotify){
                newThemeView.loadData();
            }
        }

        wasHidden = !hidden;
    }


    /**
     * One listener serves both list views, so each callback may come from either list.
     */
    ChatThemeSelectBaseView.OnThemeItemEventListener themeItemListener = new ChatThemeSelectBaseView.OnThemeItemEventListener() {
        @Override
        public void onMoreClick() {
            ThemeStoreActivity.start(mContext, womanId);
            AnalyticsManager.getInstance().trackEvent("livechat_window_interaction_tracking", "11115");
        }

        // Switches to the mine tab when the loaded data has mine items, and in every case reveals
        // the root view.
        @Override
        public void onDataLoaded(boolean isHasMineItem) {
            if(isHasMineItem){
                selectTab(TAB_MINE, true);
            }
            rootView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onThemeSelected(ThemeItem themeItem) {
            refreshButtons(themeItem);
        }

        // Returns to the new tab with its button bar refreshed, then starts loading the mine list.
        @Override
        public void onLoadFinished() {
            selectTab(TAB_NEW, true);
            mineThemeView.loadData();
        }
    };

    /**
     * PAID_NO_USED also reloads the mine list, USED only redraws the bar, and NO_PAID or null are
     * ignored.
     */
    @Override
    public void onThemeStatusChanged(LCThemeManager.ThemeStatus themeStatus) {
        if(themeStatus != null){
            if(themeStatus == LCThemeManager.ThemeStatus.PAID_NO_USED){
                refreshAndReloadMine();
            }else if(themeStatus == LCThemeManager.ThemeStatus.USED){
                refreshStatus();
            }
        }
    }
}
