/*
 * Shows the user's paid themes in the grid from ChatThemeSelectBaseView. loadData asks the live
 * chat manager for paid themes. When onGetAllPaidThemes is called, it packs the success flag and
 * the paid array into a message on the base view's main-looper handler. handleThemeMessage
 * converts the array with ThemeChangeUtils.getPaidThemes for womenId and then updates the adapter
 * or the empty tip. setLiveChatManager must run before registerListener or loadData, since both
 * use the field it fills.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.livechat.LiveChatThemeListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.ThemeItem;

import java.util.List;

public class ChatThemeMineView extends ChatThemeSelectBaseView implements LiveChatThemeListener {

    /**
     * When false, handleThemeMessage discards results without touching the list, the empty tip or
     * needNotify, so the one-time listener call waits for a result that arrives while visible.
     */
    private boolean parentVisible = true;

    public ChatThemeMineView(@NonNull Context context) {
        super(context);
    }

    public ChatThemeMineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatThemeMineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void registerListener() {
        // Uses liveChatManager, which only setLiveChatManager assigns; calling this before it
        // throws NullPointerException.
        liveChatManager.registerThemeListener(this);
    }

    private static final int MSG_LOAD_RESULT = 1;

    @Override
    protected void handleThemeMessage(Message msg) {
        if(!parentVisible){
            return;
        }

        switch (msg.what){
            case MSG_LOAD_RESULT:{
                List<ThemeItem> themeItems = null;
                // arg1 is 1 only for a successful fetch; on failure themeItems stays null and the
                // code below falls through to the empty handling.
                if(msg.arg1 == 1){
                    LCPaidThemeInfo[] paidThemes = (LCPaidThemeInfo[])msg.obj;
                    themeItems = ThemeChangeUtils.getPaidThemes(womenId, paidThemes);
                }

                // Reported to the listener, and true only when this result produced a list, even
                // if older items are still on screen.
                boolean hasData = false;
                // A failed or empty result switches to the empty tip only when the adapter has no
                // items; a list already shown is kept.
                if(ListUtils.isList(themeItems)){
                    hasData = true;
                    //有数据
                    setEmptyVisible(false);
                    adapter.setData(themeItems);
                }else if(adapter.getItemCount() == 0){
                    //无数据
                    adapter.setData(null);
                    setEmptyVisible(true);
                }

                // needNotify starts true in the base view and is cleared here, so onDataLoaded
                // fires once per view, for the first result handled while visible.
                if(needNotify && listener != null){
                    needNotify = false;
                    listener.onDataLoaded(hasData);
                }
            }
            break;
        }
    }

    @Override
    public void loadData() {
        liveChatManager.requestPaidThemes();
    }

    public void setParentVisible(boolean isParentVisible){
        parentVisible = isParentVisible;
    }

    @Override
    public void setLiveChatManager(LiveChatManager2 mLiveChatManager) {
        super.setLiveChatManager(mLiveChatManager);

        // Binding reads the field that super.setLiveChatManager has just assigned, so the super
        // call must come first.
        liveChatManager.bindThemeListener(this);
    }

    /*********************** 已购主题监听回调 ************************/
    @Override
    public void onGetAllPaidThemes(boolean isSuccess, String errmsg, LCPaidThemeInfo[] paidThemeList, ThemeItem[] themeList) {
        Message message = Message.obtain();
        message.what = MSG_LOAD_RESULT;
        // Encoded as 1 or 0 because handleThemeMessage tests arg1 == 1; the paid array travels in
        // obj, and the themeList argument is not forwarded.
        message.arg1 = isSuccess ? 1 : 0;
        message.obj = paidThemeList;
        handler.sendMessage(message);
    }

    /**************************** 暂不用监听回调 ************************/
    @Override
    public void onBuyTheme(LiveChatClientListener.LiveChatErrType errType, String womanId, String themeId, String errmsg, LCPaidThemeInfo paidThemeInfo) {}

    @Override
    public void onApplyTheme(LiveChatClientListener.LiveChatErrType errType, String womanId, String themeId, String errmsg, LCPaidThemeInfo paidThemeInfo) {}

    @Override
    public void OnRecvThemeMotion(String themeId, String manId, String womanId) {}

    @Override
    public void OnRecvThemeRecommend(String themeId, String manId, String womanId) {}

    @Override
    public void onPlayThemeMotion(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womanId, String themeId) {}

    @Override
    public void onThemeDownloadFinish(boolean isSuccess, String themeId, String sourceDir) {}

    @Override
    public void onThemeDownloadUpdate(String themeId, int progress) {}

    @Override
    public void onGetPaidThemes(LiveChatClientListener.LiveChatErrType errType, String errmsg, String userId, LCPaidThemeInfo[] paidThemeList) {}
}
