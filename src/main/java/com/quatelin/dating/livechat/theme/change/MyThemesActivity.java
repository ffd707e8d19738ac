/*
 * Lists the paid themes for one woman on the shared store/mine screen. requestData asks
 * LiveChatClient for all paid themes. The answer arrives in onGetPaidThemes, which packs the
 * success flag and the array into a message, so that onHandleMessage fills the adapter and shows
 * the empty or error view. The activity registers itself as a theme listener before the base views
 * are set up, and removes itself in onDestroy.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.LiveChatThemeListener;
import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.ThemeItem;

import java.util.List;

public class MyThemesActivity extends ThemeStoreOrMineBaseActivity implements LiveChatThemeListener {

    private static final int MSG_THEMES_LOADED = 1;
    private String womanName;
    private LiveChatManager2 liveChatManager;

    /**
     * Only the woman id travels in the intent; the name is looked up again in startLoading.
     */
    public static void start(Context context, String womanId) {
        Intent intent = new Intent(context, MyThemesActivity.class);
        intent.putExtra("womanId", womanId);
        context.startActivity(intent);
    }
    @Override
    protected ViewType getViewType() {
        return ViewType.MINE;
    }

    @Override
    protected void startLoading() {
        // The empty tip is prepared with the woman's first name before the base class starts
        // loading, so it is ready if the list comes back empty.
        womanName = ThemeChangeUtils.getWomanFirstName(womanId);
        ThemeChangeUtils.showNoDataTip(activity, getEmptyView(), womanName);
        super.startLoading();
    }

    @Override
    protected void initViews() {
        liveChatManager = LiveChatManager2.getInstance();
        liveChatManager.addThemeListener(this);
        super.initViews();
    }

    @Override
    protected void requestData() {
        // A false return ends loading at once as failed, instead of waiting for onGetPaidThemes.
        if (!LiveChatClient.GetAllPaidTheme()) {
            onLoadFinished(false);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MSG_THEMES_LOADED: {

                // arg1 carries the success flag, set to 1 or 0 by onGetPaidThemes.
                boolean isLoadSuccess = msg.arg1 == 1;

                List<ThemeItem> dataList = null;

                if (msg.arg1 == 1) {

                    LCPaidThemeInfo[] paidThemes = (LCPaidThemeInfo[]) msg.obj;

                    dataList = ThemeChangeUtils.getPaidThemes(womanId, paidThemes);

                    // The empty view is shown when isList reports no usable list for the converted
                    // themes.
                    setEmptyVisible(!ListUtils.isList(dataList));
                } else {
                    setErrorVisible(true);
                }

                // On failure dataList is still null, and the adapter receives null.
                themeAdapter.setData(dataList);
                onLoadFinished(isLoadSuccess);

                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        liveChatManager.removeThemeListener(this);
    }

    /**
     * Only this callback is handled; its themeList argument is ignored, and the other listener
     * methods are left empty.
     */
    @Override
    public void onGetPaidThemes(boolean isSuccess, String errmsg, LCPaidThemeInfo[] paidThemeList, ThemeItem[] themeList) {
        Message msg = Message.obtain();
        msg.what = MSG_THEMES_LOADED;
        msg.arg1 = isSuccess ? 1 : 0;
        msg.obj = paidThemeList;
        sendMessage(msg);
    }

    @Override
    public void onPlayThemeMotion(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womanId, String themeId) {

    }

    @Override
    public void onGetAllPaidThemes(LiveChatClientListener.LiveChatErrType errType, String errmsg, String userId, LCPaidThemeInfo[] paidThemeList) {

    }

    @Override
    public void onThemeBuyResult(LiveChatClientListener.LiveChatErrType errType, String womanId, String themeId, String errmsg, LCPaidThemeInfo paidThemeInfo) {

    }

    @Override
    public void onThemeApplyResult(LiveChatClientListener.LiveChatErrType errType, String womanId, String themeId, String errmsg, LCPaidThemeInfo paidThemeInfo) {

    }

    @Override
    public void onThemeDownloadUpdate(String themeId, int progress) {

    }

    @Override
    public void onThemeDownloadFinish(boolean isSuccess, String themeId, String sourceDir) {

    }

    @Override
    public void OnRecvThemeRecommend(String themeId, String manId, String womanId) {

    }

    @Override
    public void OnRecvThemeMotion(String themeId, String manId, String womanId) {

    }
}
