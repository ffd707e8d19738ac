/*
 * Drives a single theme's detail page. initData fills the texts and the background image, and
 * draws the button for the theme's current status. The button buys a not-paid theme or applies a
 * paid one through a ThemeChangePresenter subclass, whose activated and bought callbacks redraw
 * the button from a freshly read status. When the pager shows the page again after its first
 * resume, the status is read again and the UI is redrawn only if it differs from lastStatus.
 */
package com.quatelin.dating.livechat.theme.change;

import app.chat.cache.ThemeRequestManager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livechat.LCThemeManager;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.item.ThemeItem;
import com.quatelin.view.ButtonRaisedQN;

/**
 * One page of the detail pager: the image, the texts and a single buy/apply button for one theme.
 * setWomanId and setThemeItem must be called before the view is created, because initData
 * dereferences themeItem. They keep both in the arguments, so a page that the system rebuilds after
 * the activity is recreated gets them back in handlerBundleData.
 */
public class ThemeDetailFragment extends BaseFragment {

    private static final String KEY_WOMAN_ID = "KEY_WOMAN_ID";
    private static final String KEY_THEME_ITEM = "KEY_THEME_ITEM";

    private String womanId;
    private String womanName;

    private ThemeItem themeItem;

    private SimpleDraweeView bgImage;

    private TextView titleView;
    private TextView descView;
    private TextView keywordView;
    private TextView tipsView;

    private ButtonRaisedQN buyBtn;

    private LiveChatManager2 liveChatManager;
    private ThemeChangePresenter themePresenter;

    /**
     * Cleared by onResume. While it is true, setUserVisibleHint skips its status check, because a
     * pager can send visibility hints before the views and themeItem are ready.
     */
    private boolean firstResume = true;

    /**
     * The status last passed to applyStatus; it starts as NO_PAID.
     */
    private LCThemeManager.ThemeStatus lastStatus = LCThemeManager.ThemeStatus.NO_PAID;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_theme_detail;
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        if (bundle != null) {
            womanId = bundle.getString(KEY_WOMAN_ID);
            themeItem = (ThemeItem) bundle.getSerializable(KEY_THEME_ITEM);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The first name is used in the tips text, so it must be set before applyStatus below
        // reaches updateStatusUi.
        womanName = ThemeChangeUtils.getWomanFirstName(womanId);
        titleView.setText(themeItem.title);
        descView.setText(themeItem.desc);
        keywordView.setText(getString(R.string.theme_store_detail_scenes_magic_keyword, themeItem.keyword));
        String imgUrl = ThemeRequestManager.getInstance().getThemeImageUrl(themeItem.themeId);
        // The background is requested at full screen width.
        int imgWidth  = DisplayUtil.getScreenWidth(mContext);
        FrescoLoadUtil.loadUrl(mContext, bgImage, imgUrl, imgWidth, R.color.tiny_grey_solid, false);
        // The first fill always draws, and records the status in lastStatus.
        applyStatus(getThemeStatus(), false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        liveChatManager = LiveChatManager2.getInstance();
        // The subclass redraws this page after the presenter's onThemeActivated or onThemeBought,
        // reading the status again from the manager; womanId must already be set when the view is
        // built.
        themePresenter = new ThemeChangePresenter((BaseFragmentActivity) mContext, womanId, liveChatManager){
            @Override
            public void onThemeActivated(String themeId) {
                super.onThemeActivated(themeId);
                ThemeDetailFragment.this.applyStatus(ThemeDetailFragment.this.getThemeStatus(), false);
            }

            @Override
            public void onThemeBought(String themeId) {
                super.onThemeBought(themeId);
                ThemeDetailFragment.this.applyStatus(ThemeDetailFragment.this.getThemeStatus(), false);
            }
        };

        titleView = (TextView) view.findViewById(R.id.tv_name);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        keywordView = (TextView) view.findViewById(R.id.tv_keyword);
        tipsView = (TextView) view.findViewById(R.id.tv_tips);
        bgImage = (SimpleDraweeView) view.findViewById(R.id.fg_theme_detail_bg);

        buyBtn = (ButtonRaisedQN) view.findViewById(R.id.btn_buy);

        buyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v.getId() == R.id.btn_buy){
            handleBuyClick(getThemeStatus());
        }
    }

    private LCThemeManager.ThemeStatus getThemeStatus(){
        return liveChatManager.getThemeStatus(womanId, themeItem.themeId);
    }

    /**
     * NO_PAID buys the theme and PAID_NO_USED applies it; each records its own analytics event.
     */
    private void handleBuyClick(LCThemeManager.ThemeStatus themeStatus){
        switch (themeStatus){
            case NO_PAID:{
                if(themePresenter != null){
                    themePresenter.purchaseTheme(themeItem.themeId);
                }
                AnalyticsManager.getInstance().trackEvent("livechat_window_interaction_tracking", "11116");
                break;
            }

            case PAID_NO_USED:{
                if(themePresenter != null){
                    themePresenter.selectTheme(themeItem.themeId);
                }
                AnalyticsManager.getInstance().trackEvent("livechat_window_interaction_tracking", "11117");
                break;
            }

            //USED, 无需操作
            default:{

                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(themePresenter != null){
            themePresenter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //当fragment回收，需要重置为true
        firstResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume after the view is created clears the flag, which opens
        // setUserVisibleHint to status checks.
        if(firstResume){
            firstResume = false;

        }
    }

    /**
     * With compareStatus false the UI is always redrawn. With true it is redrawn only when the
     * status differs from lastStatus: lastStatus NO_PAID and a fresh PAID_NO_USED redraws, while
     * PAID_NO_USED again does not. lastStatus is updated in both cases.
     */
    private void applyStatus(LCThemeManager.ThemeStatus themeStatus, boolean compareStatus){

        if(!compareStatus){
            updateStatusUi(themeStatus);
        }else{
            if(themeStatus != lastStatus){
                updateStatusUi(themeStatus);
            }
        }

        lastStatus = themeStatus;

    }


    /**
     * The not-paid tip includes the price and the woman's name; any other status shows the bought
     * tip with her name only.
     */
    private void updateStatusUi(LCThemeManager.ThemeStatus themeStatus){
        ThemeChangeUtils.updateThemeButton(buyBtn, themeStatus);
        if(themeStatus == LCThemeManager.ThemeStatus.NO_PAID){
            tipsView.setText(getString(R.string.theme_store_detail_no_buy_tip, themeItem.price+"", womanName));
        }else{
            tipsView.setText(getString(R.string.theme_store_detail_buy_tip, womanName));
        }
    }

    /**
     * Re-reads the status each time the page becomes visible after its first resume, so a status
     * change made while the page was off screen is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!firstResume){
            if(isVisibleToUser){
                applyStatus(getThemeStatus(), true);
            }
        }
    }

    public void setThemeItem(ThemeItem themeItem) {
        this.themeItem = themeItem;
        arguments().putSerializable(KEY_THEME_ITEM, themeItem);
    }

    public void setWomanId(String womanId) {
        this.womanId = womanId;
        arguments().putString(KEY_WOMAN_ID, womanId);
    }

    /**
     * Creates the argument bundle on first use, so the setters can store into a fresh fragment
     * that has no arguments yet.
     */
    private Bundle arguments() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        return getArguments();
    }

}
